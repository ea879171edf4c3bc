/*
 * Shows mosques within about a kilometre of the device and opens driving directions to the one
 * tapped. Startup runs enableGPS, which leads to a permission request or to checkIfGPSIsOn; that
 * method shows a dialog or passes the best last-known fix to updatePlaces. updatePlaces starts
 * GetPlaces, which downloads the Places nearby-search JSON on a worker thread and parses it on the
 * main thread into Mosque objects with distances. The results reach a NearMosquesCompleted
 * callback that fills the RecyclerView. The updateFinished flag keeps a second search from
 * starting while one is running, and Lattitude/Longitude hold the search origin used for distances
 * and directions.
 */
package com.brinorel.ramzan.AppUI;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Adapters.NearByMosqueAdapter;
import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Models.Mosque;
import com.brinorel.ramzan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own LocationListener so it can register for network location updates in onResume and
 * remove them in onPause; the four listener callbacks are empty, so later fixes do not refresh the
 * list.
 */
public class NearMasjidActivity extends AppCompatActivity implements LocationListener {
    private static final String TAG = "NrMosqAct";
    RecyclerView recyclerView;
    private View viewToolBarBackButton;
    ImageView toolbarInfo;
    /**
     * Set by getPermissionLastTime so that its permission-and-GPS check runs at most once per
     * activity instance.
     */
    boolean lastTime = false;
    /**
     * False from the moment GetPlaces.doInBackground starts until its onPostExecute runs;
     * checkIfGPSIsOn and onActivityResult only start a new search while it is true.
     */
    boolean updateFinished = true;
    /**
     * Full nearby-search URL for the latest search; updatePlaces rebuilds it each time and passes
     * it to GetPlaces as the first argument.
     */
    String placesSearchStr = "";
    /**
     * Search origin, written by GetPlaces.doInBackground from the coordinates it was given; it
     * stays 0 until the first search runs, and the adapter and the directions link read it
     * afterwards.
     */
    double Lattitude = 0;
    double Longitude = 0;
    /**
     * Same list the adapter shows, so a row's layout position indexes straight into it when a row
     * is tapped.
     */
    ArrayList<Mosque> _nearMosques;
    NearByMosqueAdapter nearByMosqueAdapter;
    ConnectionHelper connectionHelper;
    private LocationManager locationManager;

    /**
     * Request code for the location-settings screen; onActivityResult does not check it and starts
     * a search after any returned result.
     */
    int GPS_ENABLE_REQUEST = 101;
    int WIFI_ENABLE_REQUEST = 102;

    /**
     * Wires the back and info buttons, then starts the location flow at once with enableGPS; the
     * info button reruns that flow later, for example after the user denied something. Any failure
     * during setup is only logged, and the screen stays up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_masjid);
        try {
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            toolbarInfo = (ImageView) findViewById(R.id.toolbarInfo);
            toolbarInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enableGPS();
                }
            });
            connectionHelper = new ConnectionHelper(getApplicationContext());
            locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
            enableGPS();


        }catch (Exception e){
            Log.e(TAG, "onCreate: "+e.getMessage());
        }

    }

    /**
     * Asks for fine and coarse location with request code 1 only when neither is granted and the
     * device runs API 23 or later, where runtime permissions exist; the answer arrives in
     * onRequestPermissionsResult. Below API 23 the permissions come with install, so it goes
     * straight to checkIfGPSIsOn.
     */
    void enableGPS() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                else
                    checkIfGPSIsOn(locationManager, NearMasjidActivity.this);
            } else {
                checkIfGPSIsOn(locationManager, NearMasjidActivity.this);
            }

        }catch (Exception e){
            Log.e(TAG, "enableGPS: "+e.getMessage() );
        }
    }

    /**
     * Makes three checks in order. A device with no GPS provider gets a dialog whose OK closes the
     * screen. A device whose GPS is off gets a Yes/No dialog: Yes opens the location settings for
     * a result, which returns through onActivityResult, and No closes the screen. Only when GPS is
     * present and on does it start a search with the best last-known fix, and only if no earlier
     * fetch is still running.
     */
    protected void checkIfGPSIsOn(LocationManager lm, final Context context) {
        try{
        boolean gpsdisabled = false;
        List<String> providers = lm.getAllProviders();
        if (!providers.contains(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder gpsOptionsDialog = new AlertDialog.Builder(context);
            gpsOptionsDialog.setTitle("Location Manager");
            gpsOptionsDialog.setMessage("Masjid Locator requires a device with GPS to work.");
            gpsOptionsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            AlertDialog alert = gpsOptionsDialog.create();
            alert.show();
            // Stops the enabled-check below from running on a device that has no GPS provider at
            // all.
            gpsdisabled = true;
        }
        if (gpsdisabled == false) {

            boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enabled == false) {
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                dlgAlert.setTitle("Location Manager");
                dlgAlert.setMessage("Masjid Locator would like to enable your device's GPS?");
                dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int which) {
                                                 Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                 startActivityForResult(intent,GPS_ENABLE_REQUEST);
                                             }
                                         });
                dlgAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alert = dlgAlert.create();
                alert.show();
            } else {
                if (updateFinished) {
                    updatePlaces(getLastKnownLocation());
                }
            }
        }
        }catch (Exception e){
            Log.e(TAG, "checkIfGPSIsOn: "+e.getMessage() );
        }
    }

    /**
     * Scans every enabled provider's cached fix and keeps the one with the smallest accuracy
     * radius in metres. For example, GPS at 12 m beats network at 40 m. It returns null when no
     * provider has a cached fix or when a call throws, for instance on a missing permission. It
     * also replaces the locationManager field with one obtained from the application context.
     */
    private Location getLastKnownLocation() {
        Location bestLocation = null;
        try {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                List<String> providers = locationManager.getProviders(true);
                bestLocation = null;
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location == null) {
                        continue;
                    }
                    // keep the most accurate fix among the enabled providers
                    if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = location;
                    }
                }
            }
        }catch (Exception e){
            Log.e(TAG, "getLastKnownLocation: "+e.getMessage() );
            return null;
        }

        return bestLocation;
    }

    /**
     * Turns a fix into a Places search and starts it in the background. A null fix gets one more
     * try from the network provider's cached fix; if that is also missing, a toast is shown and
     * the activity finishes. The loc check below then keeps any request from being made. Nothing
     * is fetched when the connection helper reports no network.
     */
    private void updatePlaces(Location loc) {
        try {
            double lat = 0;
            double lng = 0;

            if (loc != null) {
                lat = loc.getLatitude();
                lng = loc.getLongitude();
            } else {
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (loc != null) {
                    lat = loc.getLatitude();
                    lng = loc.getLongitude();
                } else {
                    Toast.makeText(this, "Location could not be found, please enable location and allow app to use location and internet.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }



            if (loc != null) {

                // Example: a fix at 24.86, 67.01 gives the query
                // location=24.86,67.01&radius=1000&sensor=true&types=mosque&key=…, appended to
                // AppContants.PlacesHost. The radius is in metres, so results fall within roughly
                // one kilometre.
                placesSearchStr = AppContants.PlacesHost + "maps/api/place/nearbysearch/json?" +
                        "location=" + lat + "," + lng +
                        "&radius=1000" +
                        "&sensor=true" +
                        "&types=mosque" +
                        "&key=" + "YOUR_API_KEY";


                if (connectionHelper.isNetworkAvailable()) {
                    GetPlaces getPlaces = new GetPlaces(getApplicationContext(), new NearMosquesCompleted() {
                        @Override
                        public void OnNearMosquesCompleted(ArrayList<Mosque> NearMosques, boolean hasError, String errorMessage) {
                            if (!hasError) {
                                if (NearMosques != null && NearMosques.size() > 0) {
                                    _nearMosques = NearMosques;
                                    recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNearMosques);
                                    RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
                                    // A divider decoration is added on each successful search, so
                                    // repeated searches on one screen add more than one divider.
                                    recyclerView.addItemDecoration(itemDecoration);
                                    // Lattitude and Longitude already hold this search's origin
                                    // here, because doInBackground set them before the callback
                                    // ran.
                                    nearByMosqueAdapter = new NearByMosqueAdapter(NearMosques, getApplicationContext(), Double.toString(Lattitude), Double.toString(Longitude),mOnClickListener);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(nearByMosqueAdapter);
                                    recyclerView.setHasFixedSize(true);
                                    nearByMosqueAdapter.notifyDataSetChanged();
                                }
                            } else {

                                Toast.makeText(NearMasjidActivity.this, "No Near By Masjid Found", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // The order of the arguments must match what doInBackground reads: URL first,
                    // then latitude, then longitude, all as strings.
                    getPlaces.execute(placesSearchStr, String.valueOf(lat), String.valueOf(lng));
                } else Toast.makeText(this, "No internet access, app will not work properly", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){

            Log.e(TAG, "updatePlaces: "+e.getMessage() );
        }
    }

    /**
     * Works like enableGPS but is guarded by lastTime so it runs once per instance. It also asks
     * for INTERNET and ACCESS_NETWORK_STATE, and the result uses the same request code 1.
     */
    void getPermissionLastTime()
    {
        try {
            if (!lastTime) {
                lastTime = true;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23)
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}, 1);
                    else
                        checkIfGPSIsOn(locationManager, NearMasjidActivity.this);
                } else {
                    checkIfGPSIsOn(locationManager, NearMasjidActivity.this);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "getPermissionLastTime: "+e.getMessage() );
        }

    }

    /**
     * Registers this activity for network-provider updates at most every 30 s or 100 m. This
     * throws without location permission, and the exception is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try{
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 100, this);
        }catch (Exception e){
            Log.e(TAG, "onPause: "+e.getMessage() );
        }

    }

    /**
     * Unregisters the listener registered in onResume, so no updates are delivered while the
     * screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{

            locationManager.removeUpdates(this);
        }catch (Exception e){
            Log.e(TAG, "onPause: "+e.getMessage() );
        }

    }

    /**
     * Checks INTERNET, fine location and coarse location one at a time through TakePermissions, in
     * that order.
     */
    private void getLocationPermission(){
        try{
        String[] permission = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
            for (String perm: permission) {
                TakePermissions(perm);
            }
        }
        catch (Exception e){
            Log.e("NrMosqAct", "onCreate: while taking permissions"+e.getMessage() );
        }
    }

    /**
     * A missing permission is requested on its own with code 444, which onRequestPermissionsResult
     * does not handle. A permission already granted instead starts GPS updates every 30 s or 10 m.
     * Because of that, one call to getLocationPermission can register those updates more than
     * once.
     */
    private void TakePermissions(String perm) {
        try {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    // The permission was requested before and denied; only logged here
                    Log.d("NrMosqAct", "TakePermissions: Required show explanations");

                } else {
                    // No explanation needed, we can request the permission.
                    Log.d("NrMosqAct", "TakePermissions: Dont Required show explanations");
                    ActivityCompat.requestPermissions(this, new String[]{perm}, 444);
                }
            } else {
                Log.d("NrMosqAct", "TakePermissions: Already has permission");
                // permission already granted, so request GPS updates
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 10, this);
            }
        }
        catch (Exception e){
            Log.e("NrMosqAct", "TakePermissions: "+e.getMessage() );
        }

    }


    /**
     * Maps the tapped row back to its Mosque through the layout position. It then builds a maps
     * URL from the search origin to the mosque's stored coordinates and restricts the intent to
     * one maps package. If that package is not installed, startActivity throws
     * ActivityNotFoundException, which is caught and logged.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int itemPosition = recyclerView.getChildLayoutPosition(view);
                Mosque mosque = _nearMosques.get(itemPosition);
                String uri = "http://maps.google.com/maps?saddr=" + Lattitude + "," + Longitude + "&daddr=" + mosque.getLat() + "," + mosque.getLng();
                Intent lIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                lIntent.setPackage("com.google.android.apps.maps");
                startActivity(lIntent);
            }catch (Exception e){
                Log.e(TAG, "onClick: "+e.getMessage() );
            }


        }
    };

    /**
     * Only request code 1, used by enableGPS and getPermissionLastTime, is acted on. Only
     * grantResults[0] is checked, which is fine location because that permission is listed first.
     * A grant continues to the GPS check; a denial only shows a toast, and the screen stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 1: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            checkIfGPSIsOn(locationManager, NearMasjidActivity.this);
                        } catch (Exception ex) {
                            Log.e(TAG, "onRequestPermissionsResult: `", ex);
                        }

                    } else {
                        Toast.makeText(this, "GPS Disabled, enable GPS and allow app to use the service. Or app will not work properly.", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }catch (Exception e){
            Log.e(TAG, "onRequestPermissionsResult: "+e.getMessage() );
        }
    }

    /**
     * Reached when the user comes back from the location-settings screen. Both branches start a
     * search from the best last-known fix if no fetch is running; the first branch also creates
     * the missing location manager. The GPS state is not checked again here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
                if (updateFinished) {
                    updatePlaces(getLastKnownLocation());
                }
            } else {
                if (updateFinished) {
                    updatePlaces(getLastKnownLocation());
                }
            }
        }catch (Exception e){
            Log.e(TAG, "onActivityResult: "+e.getMessage() );
        }

    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Fetches the nearby-search response off the main thread and turns it into Mosque objects on
     * the main thread. Its fields carry the outcome from doInBackground to onPostExecute:
     * hasError, errorMessage and the raw body in nearMosques. Each instance runs only once, as
     * AsyncTask requires, so updatePlaces creates a new one for each search.
     */
    private class GetPlaces extends AsyncTask<String, Void, String>
    {
        private Context context;
        NearMosquesCompleted nearMosquesCompleted;
        public NearMosquesCompleted delegate = null;
        String url = "";
        String lat = "";
        String lng = "";
        String errorMessage = "";
        boolean hasError = false;
        String nearMosques = "";
        /**
         * The callback is stored and called exactly once, at the end of onPostExecute.
         */
        public GetPlaces(Context context, NearMosquesCompleted nearMosquesCompleted) {
            this.context = context;
            this.nearMosquesCompleted = nearMosquesCompleted;
        }

        /**
         * Runs on the worker thread. It first sets updateFinished to false and records the search
         * origin in the outer fields, then performs a GET. For HTTP 200 it returns the body, with
         * a newline appended to each line, or "" when the body is empty. Any other status, a bad
         * URL or an I/O failure sets hasError and an error message and returns "". A failure to
         * parse the coordinates is caught by the outer handler and also returns "".
         */
        @Override
        protected String doInBackground(String... ur) {
            try {
                updateFinished = false;
                url = ur[0];
                lat = ur[1];
                lng = ur[2];
                Lattitude = Double.parseDouble(lat);
                Longitude = Double.parseDouble(lng);

                StringBuilder stringBuilder = new StringBuilder();
                try {
                    URL url = new URL(this.url);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Attempt the connection

                    conn.connect();
                    final int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Start reading the contents of the response.
                        final InputStream inputStream = conn.getInputStream();
                        if (inputStream == null) {
                            return "";
                        }
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line + "\n");
                        }
                        if (stringBuilder.length() == 0) {
                            return "";
                        } else return stringBuilder.toString();
                    } else {
                        // Error : HTTP Connect not successful.
                        Log.i("test", "Unsuccessful HTTP Response Code: " + responseCode);
                        errorMessage= "Unsuccessful HTTP Response Code: " + responseCode;
                        hasError = true;
                        // The builder is still empty on this path, so this always returns "",
                        // which onPostExecute treats as "nothing to parse".
                        return nearMosques =  stringBuilder.toString();
                    }
                } catch (MalformedURLException e) {
                    // URL is invalid
                    Log.e("test", "Error processing Places API URL", e);
                    errorMessage = "Error processing Places API URL"+e.getMessage();
                    hasError = true;
                    return nearMosques="";
                } catch (IOException e) {
                    // Could not connect or read the response body
                    Log.e("test", "Error connecting to Places API", e);
                    errorMessage = "Error processing Places API URL"+e.getMessage();
                    hasError = true;
                    return nearMosques="";
                }
            }catch (Exception e){
                Log.e(TAG, "doInBackground: "+e.getMessage() );
                hasError = true;
                errorMessage = e.getMessage();
                return nearMosques="";
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on the main thread. It first clears updateFinished so later searches can start. A
         * non-empty body clears hasError and is parsed entry by entry. A missing vicinity, id,
         * name or place_id makes getString throw, which stops the loop; the mosques parsed before
         * that are still delivered. The callback always runs, even with an empty list, so the
         * caller is never left waiting.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<Mosque> mosqueList = new ArrayList<Mosque>();
            // The fetch is over whatever its outcome, so a later search may start.
            updateFinished = true;
            try {
                if (!s.equals("")) {
                    nearMosques = s;
                    hasError = false;
                    errorMessage = "Near Mosques successfully fetched";

                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject != null) {
                        JSONArray results = jsonObject.optJSONArray("results");
                        if (results != null && results.length() > 0) {
                            for (int i = 0; i < results.length(); i++) {
                                Mosque mosque = new Mosque();
                                double mosqueLat = 0;
                                double mosqueLng = 0;
                                JSONObject place = results.optJSONObject(i);
                                if (place != null) {
                                    JSONObject geometry = place.optJSONObject("geometry");
                                    if (geometry != null) {
                                        JSONObject location = geometry.optJSONObject("location");
                                        // Coordinates are kept twice: as strings on the Mosque for
                                        // the directions link, and as doubles for the distance
                                        // calculation. If geometry is missing, the doubles stay at
                                        // 0,0.
                                        mosque.lat = location.getString("lat");
                                        mosque.lng = location.getString("lng");
                                        double latitude = location.optDouble("lat");
                                        double longitude = location.optDouble("lng");
                                        mosqueLat = latitude;
                                        mosqueLng = longitude;
                                    }
                                    // vicinity, id, name and place_id are read with getString.
                                    // Rating is optional, as places often have none.
                                    mosque.vicinity = place.getString("vicinity");
                                    mosque.id = place.getString("id");
                                    mosque.name = place.getString("name");
                                    mosque.placeid = place.getString("place_id");
                                    mosque.rating = place.optString("rating");
                                    JSONArray photos = place.optJSONArray("photos");
                                    if (photos != null && photos.length() > 0) {
                                        // Uses only the first photo's reference and asks for an
                                        // image at most 400 pixels wide.
                                        String PhotoUrl = AppContants.PlacesHost + "maps/api/place/photo?" +
                                                "maxwidth=" + 400 +
                                                "&photoreference=" + photos.optJSONObject(0).optString("photo_reference") +
                                                "&key=" + "YOUR_API_KEY";
                                        mosque.photoUrl = PhotoUrl;
                                    }
                                    // Example: 1534 m from the origin gives 1.534, which is
                                    // formatted as "1.53 km". The number is formatted with the
                                    // default locale, so the decimal separator can be a comma. A
                                    // distance of exactly 0 leaves the field empty.
                                    double distance = getDistance(Lattitude, Longitude, mosqueLat, mosqueLng, "K");
                                    if (distance > 0) {
                                        String strDistance = String.format("%.2f", distance);
                                        strDistance = strDistance + " km";
                                        mosque.distance = strDistance;
                                    } else mosque.distance = "";
                                    mosqueList.add(mosque);
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                Log.e(TAG, "onPostExecute: " +e.getMessage() );
            }
            // hasError is still false when a 200 response had an empty body, so the caller
            // receives an empty list with no error.
            nearMosquesCompleted.OnNearMosquesCompleted(mosqueList,hasError,errorMessage);

        }

         /**
          * Builds two provider-less Location objects and uses Location.distanceTo, which returns
          * metres along the WGS84 ellipsoid; dividing by 1000 gives kilometres whatever unit is
          * passed. A failure is logged and 0 is returned, which callers treat as "no distance".
          */
         private double getDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
            double dist = 0;
             try {
                 Location loc1 = new Location("");
                 loc1.setLatitude(lat1);
                 loc1.setLongitude(lon1);
                 Location loc2 = new Location("");
                 loc2.setLatitude(lat2);
                 loc2.setLongitude(lon2);
                 dist = loc1.distanceTo(loc2) / 1000.0;
             }catch (Exception e){
                 Log.e(TAG, "getDistance: "+e.getMessage() );
             }

             return dist;
        }
        

    }
    /**
     * Contract between GetPlaces and updatePlaces: it is called once per fetch on the main thread,
     * with a list that is never null, the error flag and a status or error message.
     */
    private interface NearMosquesCompleted {
        void OnNearMosquesCompleted(ArrayList<Mosque> NearMosques,boolean hasError, String errorMessage);
    }
}
