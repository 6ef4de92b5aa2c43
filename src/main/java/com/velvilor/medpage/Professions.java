/*
 * Shows a loading screen and binds to MedpageService. Once connected, it loads the profession list
 * on a background task and finds the row whose ID matches the stored user's profession. The task
 * then shows the list with a check mark on that row. Tapping a row writes that profession's name
 * and ID into the service's user config and closes the screen. The service reference, the list and
 * the selected index are shared fields, so the adapter can only be built after the task has filled
 * the list.
 */
package com.velvilor.medpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;

public class Professions extends AdActivity {

  private ProfessionsListAdapter myAdapter = null;
  
  ListView professionsList = null;
  /**
   * -1 means no row is checked. Set by the background task's ID match or by a tap.
   */
  int selectedItem = -1;

  ArrayList<Profession> professions = null;
  
  private MedpageService appService = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading);
    Intent i = new Intent(this, MedpageService.class);
    bindService(i, onService, Context.BIND_AUTO_CREATE);
  }

  /**
   * The task starts only after binding completes, because doInBackground reads from appService.
   */
  private ServiceConnection onService = new ServiceConnection() {
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
      appService = ((MedpageService.LocalBinder) rawBinder).getService();
      new PrepareViewTask().execute();
    }

    public void onServiceDisconnected(ComponentName className) {
      appService = null;
    }
  };

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the binding made in onCreate.
    unbindService(onService);
  }

  class ProfessionsListAdapter extends ArrayAdapter<Profession> {
    ProfessionsListAdapter() {
      // Backed directly by the professions list, so it must be created after the task has loaded
      // it.
      super(Professions.this, R.id.listviewprofessions, professions);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = getLayoutInflater();
      View row = convertView;

      // Rows are inflated once; their child views are cached as tags keyed by their own IDs, so
      // recycled rows skip findViewById.
      if (row == null) {
        row = inflater.inflate(R.layout.professionsrow, parent, false);
        row.setTag(R.id.professionstitle, row.findViewById(R.id.professionstitle));
        row.setTag(R.id.professionscheck, row.findViewById(R.id.professionscheck));
      }

      // Every row, new or recycled, gets the same fixed background.
      int c = 0xFFAAAAAA;
      row.setBackgroundColor(c);

      TextView label = (TextView) row.getTag(R.id.professionstitle);
      Profession p = professions.get(position);

      label.setText(p.getProfession());

      ImageView checkView = (ImageView) row.getTag(R.id.professionscheck);
      // Non-selected rows clear the image, because a recycled row may still show the check from
      // another position.
      if (position == selectedItem) {
        checkView.setImageResource(R.drawable.ok);
      } else {
        checkView.setImageDrawable(null);
      }

      return (row);
    }
  }

  class PrepareViewTask extends AsyncTask<Void, String, Void> {
    // runs on background thread
    @Override
    protected Void doInBackground(Void... v1) {
      professions = appService.readProfessions();
      // Stops at the first match; with no match selectedItem stays -1. For example, IDs [3, 7, 9]
      // with a stored ID of 7 give selectedItem 1.
      for (int x=0; x < professions.size(); x++) {
        Profession p = professions.get(x);
        if (p.getProfessionID() == appService.getConfig().getUser().getProfessionID()) {
          selectedItem = x;
          break;
        }
      }
      return (null);
    }

    // can use UI thread here
    protected void onPostExecute(final Void unused) {
      // Runs on the UI thread after doInBackground returns, so the list and selectedItem are
      // already set.
      setContentView(R.layout.professions);
      professionsList = (ListView) findViewById(R.id.listviewprofessions);
      myAdapter = new ProfessionsListAdapter();
      professionsList.setAdapter(myAdapter);
      professionsList.setOnItemClickListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
          // The chosen profession's name and ID go into the service's user config before the
          // screen finishes.
          selectedItem = position;
          myAdapter.notifyDataSetChanged();
          Profession p = professions.get(position);
          appService.getConfig().getUser().setProfession(p.getProfession());
          appService.getConfig().getUser().setProfessionID(p.getProfessionID());
          finish();
        }
      });
    }
  }
}
