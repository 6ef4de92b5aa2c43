/*
 * Builds a cancelable dialog that shows CME text at sizes based on textSize, with an optional
 * accreditor logo decoded from bytes. The three fields are filled from fragment arguments by the
 * binder subclass before onCreateDialog runs.
 */
package com.velvilor.medpage.ui.reading;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.utils.ViewFactory;

import java.io.ByteArrayInputStream;

public class CmeInfoDialogFragment extends DialogFragment {
    public static final String TAG = "b";

    int textSize;
    String cmeBody;
    byte [] accreditorsLogo;


    /**
     * The news item's CME language and attachment bytes become fragment arguments, so they survive
     * fragment recreation.
     */
    public static CmeInfoDialogFragment newInstance(NewsItem item, int textSize) {
        return CmeInfoDialogFragmentBinder.builder()
                .cmeBody(item.getCmeLanguage())
                .textSize(textSize)
                .accreditorsLogo(item.getAttachment())
                .build();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // Inflated with no parent because the AlertDialog supplies the container.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.article_reading_cme, null, false);
        TextView title = (TextView)dialogView.findViewById(R.id.cme_info_title);
        title.setTextSize(textSize);
        TextView subtitle = (TextView)dialogView.findViewById(R.id.cme_info_subtitle);
        // The subtitle and the body are two points smaller than the title: a textSize of 18 gives
        // 18 for the title and 16 for the rest.
        subtitle.setTextSize(textSize - 2);
        TextView body = (TextView)dialogView.findViewById(R.id.value);
        if (accreditorsLogo != null) {
            ImageView logo = (ImageView)dialogView.findViewById(R.id.sponsor_logo_imageview);
            // If the bytes do not decode, BitmapFactory returns null and the logo view is left
            // without an image.
            Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(accreditorsLogo));
            logo.setImageBitmap(bmp);
        }
        // The CME description uses the subtitle's size
        ViewFactory.setHtmlText(context, body, cmeBody, textSize - 2);


        return new AlertDialog.Builder(context)
                .setCancelable(true)
                .setView(dialogView)
                .create();
    }
}
