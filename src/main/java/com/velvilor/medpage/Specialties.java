/*
 * An activity that lists specialties and checks the one the user already has. It binds to
 * MedpageService and shows the loading layout. Once connected, PrepareViewTask reads the list on a
 * background thread and finds the index of the user's current specialty ID. It then sets the
 * layout and adapter on the UI thread. Tapping a row writes that specialty's name and ID into the
 * user object and finishes the activity. `selectedItem` is shared by the task, the tap handler and
 * the adapter's check marks.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;

/* -- -----------------------------------------------------------------------

   Specialties

   Displays the list of specialties for user to select

---------------------------------------------------------------------- */

public class Specialties extends AdActivity {

  // list views and adapters

  ListView specialtiesList = null;
  /**
   * This is a static field, so it is shared by every instance of this activity; each
   * PrepareViewTask run replaces it.
   */
  private static SpecialtiesListAdapter myAdapter = null;
  /**
   * -1 means no row is checked, and it stays -1 when no specialty's ID matches the user's, e.g. a
   * new user whose ID is still 0.
   */
  int selectedItem = -1;
  /**
   * Stays null until doInBackground fills it; the adapter is only built afterwards in
   * onPostExecute, so it never sees null.
   */
  ArrayList<Specialty> specialties = null;

  private MedpageService appService = null;

  /* -- --------------------------------------------------------------------

     onCreate

     bind to service

     ---------------------------------------------------------------------- */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading);

    bindService(new Intent(this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
  }

  private ServiceConnection onService = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
      appService = ((MedpageService.LocalBinder) rawBinder).getService();
      // The task starts only once appService is set, because doInBackground reads the specialties
      // and the user from it.
      new PrepareViewTask().execute();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      appService = null;
    }
  };

  @Override
  protected void onPause() {
    super.onPause();
  }


  /* -- --------------------------------------------------------------------

     onDestroy

     unbind the service

     ---------------------------------------------------------------------- */
  @Override
  public void onDestroy() {
    super.onDestroy();

    unbindService(onService);
  }

  /* -- --------------------------------------------------------------------

     PrepareViewTask

     read the specialties from the service and set the view

     ---------------------------------------------------------------------- */
  class PrepareViewTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... unused) {
      // Runs on a background thread, so reading the list does not block the UI.
      specialties = appService.readSpecialties();

      // get existing specialty as selected item

      for (int x = 0; x < specialties.size(); x++) {
        // The first match wins: if the user's ID is 7 and the specialty at index 3 has ID 7,
        // selectedItem becomes 3.
        Specialty s = (Specialty) specialties.get(x);
        if (s.getSpecialtyID() == appService.getConfig().getUser().getSpecialtyID()) {
          selectedItem = x;
          break;
        }
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      setContentView(R.layout.specialties);

      specialtiesList = (ListView) findViewById(R.id.listviewspecialties);
      myAdapter = new SpecialtiesListAdapter();
      specialtiesList.setAdapter(myAdapter);
      specialtiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View row, int pos, long id) {

          // pos indexes `specialties` directly because the adapter wraps the same list in the same
          // order.
          selectedItem = pos;
          Specialty s = (Specialty) specialties.get(selectedItem);



          // save it in user object

          appService.getConfig().getUser().setSpecialty(s.getSpecialty());
          appService.getConfig().getUser().setSpecialtyID(s.getSpecialtyID());

          // Returns to the calling screen straight after the choice is stored, without redrawing
          // the check mark.
          finish();
        }
      });
    }
  }


  class SpecialtiesListAdapter extends ArrayAdapter<Specialty> {

    SpecialtiesListAdapter() {
      super(Specialties.this, R.id.listviewspecialties, specialties);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = getLayoutInflater();
      View row = convertView;


      if (row == null) {

        row = inflater.inflate(R.layout.specialtiesrow, parent, false);
        // The child views are stored as tags keyed by their ids, so recycled rows skip
        // findViewById.
        row.setTag(R.id.specialtiestitle, row.findViewById(R.id.specialtiestitle));
        row.setTag(R.id.specialtiescheck, row.findViewById(R.id.specialtiescheck));
      }

      // Each row gets the same opaque gray background.
      row.setBackgroundColor(0xffaaaaaa);

      TextView label = (TextView) row.getTag(R.id.specialtiestitle);
      Specialty s = (Specialty) specialties.get(position);

      label.setText(s.getSpecialty());

      // display check mark next to selected item

      ImageView checkView = (ImageView) row.getTag(R.id.specialtiescheck);
      // Only the row at selectedItem gets the ok drawable; every other row is cleared to null, so
      // a recycled view never keeps a stale check.
      if (position == selectedItem) {
        checkView.setImageResource(R.drawable.ok);
      } else {
        checkView.setImageDrawable(null);
      }


      return row;
    }
  }
}
