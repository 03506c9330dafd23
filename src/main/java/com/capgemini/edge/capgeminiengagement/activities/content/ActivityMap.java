/*
 * Shows one map marker at coordinates passed to the activity through its launching intent.
 * onCreate reads the optional "LATITUDE" and "LONGITUDE" extras into nullable fields. It then asks
 * the map fragment for its map only when the network is reported available. The map library later
 * calls onMapReady, which stores the map and places the marker, so with no network the map
 * callback is never requested and no marker appears.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.DrawableUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.UiUtils;

public class ActivityMap extends ActivityBaseMenu implements OnMapReadyCallback {

    /**
     * Boxed so that null can mean the extra was absent; placeMarker needs both coordinates to be
     * non-null.
     */
    private Double latitude;
    private Double longitude;
    private GoogleMap map;

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        ButterKnife.bind(this);
        super.setupMenu();
        setToolbarTitle("Map Activity");
        setupToolbar();
        setupMenu();

        Bundle intentBundle = getIntent().getExtras();
        // With no extras at all, both coordinates stay null and the map opens without a marker.
        if (intentBundle != null) {
            if(intentBundle.containsKey("LATITUDE"))
            {
                latitude = intentBundle.getDouble("LATITUDE");
            }

            if(intentBundle.containsKey("LONGITUDE"))
            {
                longitude = intentBundle.getDouble("LONGITUDE");
            }
        }

        // The cast assumes R.id.map in the layout is a framework MapFragment, found through the
        // framework fragment manager rather than the support one.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);
        UiUtils uiUtils = new UiUtils(getApplicationContext());
        if(uiUtils.isNetworkAvailable()) {
            // onMapReady arrives asynchronously on this activity, so the map field is only set
            // after this point.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        placeMarker();
    }

    private void placeMarker(){
        // If either coordinate is missing, the marker is skipped and the camera is left where the
        // map starts.
        if(latitude != null && longitude != null){
            LatLng latLng = new LatLng(latitude, longitude);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                    DrawableUtils.toBitmap(getApplicationContext(), R.drawable.map_marker_location));
            MarkerOptions options = new MarkerOptions().position(latLng).icon(icon);

            map.addMarker(options);
            // The camera is centred on the marker at zoom level 16.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }
}
