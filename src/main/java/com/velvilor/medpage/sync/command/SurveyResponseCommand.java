/*
 * Posts one survey answer to the server and, on success, records it locally and refreshes the
 * survey list. Unlike the sync commands, it extends BaseCommand directly and does its work in run.
 * The three constructor values are written to and read from a Parcel in the same order, so the
 * command can be rebuilt with its data.
 */
package com.velvilor.medpage.sync.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.NewsItemStore;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SurveyResponseCommand extends BaseCommand {

    private long responseTime;
    private int answerId;
    private int surveyId;

    public SurveyResponseCommand(int surveyId, int answerId, long responseTime) {
        this.surveyId = surveyId;
        this.answerId = answerId;
        this.responseTime = responseTime;
    }

    @Override
    BaseModel createResult() {
        return null;
    }

    @Override
    String getName() {
        return "SurveyResponseCommand";
    }

    @Override
    public void run() {
        AppPreferences prefs = ServiceLocator.getPreferences();

        // SurveySection passes the chosen answer first and the survey second, so the survey is in
        // answerId and the answer in surveyId (as QuizResponseCommand keeps them); the API takes
        // the survey first, then the answer.
        Call<Object> surveyResponse = getApi().postSurveyResponse(prefs.getUserId(), answerId, surveyId);

        try {
            Response<Object> res = surveyResponse.execute();
            if (res.isSuccessful()) {
                // The local record, the change notice and the list refresh happen only on a
                // successful reply. An unsuccessful reply does nothing and shows no message.
                new NewsItemStore().submitSurveyResponse(responseTime, surveyId);
                ServiceLocator.getApp().onSurveysChanged();
                new SurveyListCommand().start();
            }

        } catch (IOException e) {
            // The toast goes to the main thread; the context is cleared once run returns.
            Context toastContext = context;
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(toastContext, R.string.error_connection_unknown, Toast.LENGTH_LONG).show());
            log.logError(e, "Error posting survey response");
        }
    }

    public static final Parcelable.Creator<SurveyResponseCommand> CREATOR = new Parcelable.Creator<SurveyResponseCommand>() {
        @Override
        public SurveyResponseCommand createFromParcel(Parcel in) {
            // Reads in the same order writeToParcel writes: surveyId, answerId, then responseTime.
            // A change on one side needs the same change on the other.
            return new SurveyResponseCommand(in.readInt(), in.readInt(), in.readLong());
        }

        @Override
        public SurveyResponseCommand[] newArray(int size) {
            return new SurveyResponseCommand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(surveyId);
        dest.writeInt(answerId);
        dest.writeLong(responseTime);
    }
}
