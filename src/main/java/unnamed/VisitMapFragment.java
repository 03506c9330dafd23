/*
 * Shows a map of company locations with three filter buttons that hide or show hotel, restaurant
 * and office markers. onCreateView creates the MapView and requests the map asynchronously only
 * when the network is available. The callback stores googleMap, enables or asks for the location
 * layer, and builds markers from company settings through addMarkers. The markers and
 * activeFilters lists are shared by addMarkers and toggleFilter: each marker carries its type code
 * as a tag, and a filter click updates the codes and shows each tracked marker whose tag is
 * active. The lifecycle overrides forward to the MapView, which relies on them.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.CompanySettings;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.content.MapFilterButtonView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * a simple fragment using a google map
 */

public class VisitMapFragment extends BaseFragment {
   /**
    * Sent with the location permission request and checked in onRequestPermissionsResult; it is
    * static but not final, so changing it anywhere changes both sides.
    */
   public static int PERMISSION_REQUEST_CODE = 21;
   MapView mapView;
   /**
    * Null until onMapReady stores it, and never set when the network check fails; addMarkers and
    * enableMyLocation must only run after that callback.
    */
   GoogleMap googleMap;
   
   /**
    * Markers that the filters control; airport markers are placed on the map but left out of this
    * list.
    */
   ArrayList<Marker> markers;
   /**
    * Type codes currently shown; all three codes are added in onCreateView.
    */
   ArrayList<String> activeFilters;
   
   /**
    * Boxed Boolean, set to false in onCreateView before any click can reach toggleFilter.
    */
   Boolean updating;
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_visitmap, container, false);
   
      
      mapView = (MapView) v.findViewById(R.id.map);
      // The MapView must receive onCreate with the saved state before getMapAsync is called on it.
      mapView.onCreate(savedInstanceState);
   
      updating = false;
      markers = new ArrayList<>();
      
      if (new UiUtils(getActivity()).isNetworkAvailable()) {
         mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
               googleMap = map;
   
   
               googleMap.getUiSettings().setMapToolbarEnabled(false);
               // Runtime permission checks apply only from API 23; on older versions the location
               // layer is enabled directly.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                       ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                  // The answer arrives in onRequestPermissionsResult, which enables the location
                  // layer when permission is granted.
                  requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, VisitMapFragment.PERMISSION_REQUEST_CODE);
               } else {
                  enableMyLocation();
               }
   
               // Markers are built whether location permission is granted, denied or still
               // pending.
               refreshMarkers(VisitMapFragment.this);
            }
         });
      } else {
         // Offline, the map is never requested, so no markers are built, and the offline text view
         // is shown instead.
         TextView offlineMapText = (TextView) v.findViewById(R.id.offlinemap);
         offlineMapText.setVisibility(View.VISIBLE);
      }
   
      final MapFilterButtonView hotelFilter = (MapFilterButtonView) v.findViewById(R.id.filterHotel);
      hotelFilter.setColor(ContextCompat.getColor(getActivity(), R.color.map_hotel));
      hotelFilter.setText(getString(R.string.visit_mapfilterhotels));
      hotelFilter.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_maphotel));
      hotelFilter.setTypeFilter(CompanySettings.HOTEL.toString());
      hotelFilter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            handleFilterClick(VisitMapFragment.this, hotelFilter);
         }
      });
      // Created after the hotel listener is attached; this works because the listener only runs on
      // a later click.
      activeFilters = new ArrayList<>();
      activeFilters.add(CompanySettings.HOTEL.toString());
   
      final MapFilterButtonView restaurantFilter = (MapFilterButtonView) v.findViewById(R.id.filterRestaurants);
      restaurantFilter.setColor(ContextCompat.getColor(getActivity(), R.color.map_restaurant));
      restaurantFilter.setText(getString(R.string.visit_mapfilterrestaurants));
      restaurantFilter.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_maprestaurant));
      restaurantFilter.setTypeFilter(CompanySettings.RESTAURANT.toString());
      restaurantFilter.setCustomBrightnessDisabled(60);
      restaurantFilter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            handleFilterClick(VisitMapFragment.this, restaurantFilter);
         }
      });
      activeFilters.add(CompanySettings.RESTAURANT.toString());
   
      final MapFilterButtonView officeFilter = (MapFilterButtonView) v.findViewById(R.id.filterOffice);
      officeFilter.setColor(ContextCompat.getColor(getActivity(), R.color.map_office));
      officeFilter.setText(getString(R.string.visit_mapfilteroffice));
      officeFilter.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_mapoffice));
      officeFilter.setTypeFilter(CompanySettings.OFFICE.toString());
      officeFilter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            handleFilterClick(VisitMapFragment.this, officeFilter);
         }
      });
      activeFilters.add(CompanySettings.OFFICE.toString());
   
      // The network is checked again here. When offline, the buttons are shown inactive and their
      // listeners removed, so toggleFilter cannot run, while activeFilters still holds all three
      // codes.
      if(!new UiUtils(getActivity()).isNetworkAvailable()){
         hotelFilter.setActive(false);
         restaurantFilter.setActive(false);
         officeFilter.setActive(false);
         
         hotelFilter.setOnClickListener(null);
         restaurantFilter.setOnClickListener(null);
         officeFilter.setOnClickListener(null);
      }
   
      return v;
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      mapView.onDestroy();
   }
   
   @Override
   public void onLowMemory() {
      super.onLowMemory();
      mapView.onLowMemory();
   }
   
   @Override
   public void onPause() {
      super.onPause();
      mapView.onPause();
   }
   
   /**
    * An empty grantResults array, as when the request is interrupted, is handled like a denial and
    * shows the error message.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode == VisitMapFragment.PERMISSION_REQUEST_CODE) {
         if (grantResults.length > 0
                 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
         } else {
            //Permission was declined - show error message
            new UiUtils(getActivity()).showMessage(getResources().getString(R.string.Error_PermissionMap));
         }
      }
   }
   
   /**
    * Lint is suppressed because the two shown callers reach this after a granted check or below
    * API 23. If the permission is still missing, the SecurityException is caught and an error
    * message is shown instead.
    */
   @SuppressLint("MissingPermission")
   public void enableMyLocation() {
      try{
         googleMap.setMyLocationEnabled(true);
      }catch(SecurityException e){
         new UiUtils(getActivity()).showMessage(getResources().getString(R.string.Error_Map));
      }
   }
   
   /**
    * Unlike the other lifecycle forwards, the MapView is resumed before super.onResume runs.
    */
   @Override
   public void onResume() {
      mapView.onResume();
      super.onResume();
   }
   
   /**
    * Ignores the click while updating is true, flips the button, then adds or removes its type
    * code only when the list disagrees, so a code never appears twice. Each tracked marker is then
    * shown exactly when its tag is in activeFilters. Example: clicking an active hotel button
    * makes it inactive, removes the HOTEL code and hides every hotel marker, while office and
    * restaurant markers keep their visibility.
    */
   private void toggleFilter(MapFilterButtonView filterButton) {
      //Ignore clicks in between updating
      if(updating == true){
         return;
      }else{
         updating = true;
      }
   
      //Set to inverse of current filterstatus
      filterButton.setActive(!filterButton.getActive());
   
      if (filterButton.getActive() && !activeFilters.contains(filterButton.getTypeFilter())) {
         activeFilters.add(filterButton.getTypeFilter());
      } else if (!filterButton.getActive() && activeFilters.contains(filterButton.getTypeFilter())) {
         activeFilters.remove(filterButton.getTypeFilter());
      }
   
      for (Marker mmi : markers) {
         String filterType = mmi.getTag().toString();
         mmi.setVisible(activeFilters.contains(filterType));
      }
   
      updating = false;
   }
   
   /**
    * Starts a fresh markers list and walks the MARKERS settings in order, turning each entry's two
    * int values into a coordinate through MapUtils.
    */
   private void addMarkers() {
      List<SettingCompany> markersLocation = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.MARKERS.toString());
      List<SettingCompany> markerColors = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.MARKERCOLORS.toString());
   
      markers = new ArrayList<>();
      boolean foundAssignedHotel = false;
   
      for (SettingCompany markerLocation : markersLocation) {
         //Add location
         LatLng markerPoint = new LatLng(MapUtils.toCoordinate(markerLocation.getIntValue1()), MapUtils.toCoordinate(markerLocation.getIntValue2()));
         //Catch start / center of map
         if (markerLocation.getCode().equals(CompanySettings.START.toString())) {
            // The START entry is not a marker: it centers the camera and uses its order value as
            // the zoom level.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPoint, markerLocation.getOrder()));
         } else {
            //Add all markers
            String markerColor = "";
            for (SettingCompany markerColorLine : markerColors) {
               if (markerColorLine.getCode().equals(markerLocation.getCode())) {
                  markerColor = markerColorLine.getValue();
                  break;
               }
            }
            MarkerOptions markerOption = new MarkerOptions().position(markerPoint).title(markerLocation.getValue()).snippet(markerLocation.getValueDescription());
         
            BitmapDescriptor markerIcon = null;
            if(markerLocation.getCode().equals(CompanySettings.OFFICE.toString())){
               Bitmap bmpOffice = DrawableUtils.toBitmap(getActivity(), R.drawable.map_marker_office);
               markerIcon = BitmapDescriptorFactory.fromBitmap(bmpOffice);
            }else if(markerLocation.getCode().equals(CompanySettings.HOTEL.toString())){
               Bitmap bmpHotel;
               boolean assignedHotel = false;
               // Only the first hotel whose setting id appears among the user's settings gets the
               // assigned icon; once one is found, later hotels skip the search and use the plain
               // icon.
               if(foundAssignedHotel == false){
                  UserInfo user = UserInfo.getInstance();
                  for (SettingUser su : user.getSettingsUser())
                     if (su.getIdSettingCompany().equals(markerLocation.getIdSettingCompany())){
                        assignedHotel = true;
                        foundAssignedHotel = true;
                        break;
                     }
               }
               if(assignedHotel == false){
                  bmpHotel = DrawableUtils.toBitmap(getActivity(), R.drawable.map_marker_hotel);
               }else{
                  bmpHotel = DrawableUtils.toBitmap(getActivity(), R.drawable.map_marker_hotelassigned);
               }
               markerIcon = BitmapDescriptorFactory.fromBitmap(bmpHotel);
            }else if(markerLocation.getCode().equals(CompanySettings.RESTAURANT.toString())){
               Bitmap bmpRestaurant = DrawableUtils.toBitmap(getActivity(), R.drawable.map_marker_restaurant);
               markerIcon = BitmapDescriptorFactory.fromBitmap(bmpRestaurant);
            }else if(markerLocation.getCode().equals(CompanySettings.AIRPORT.toString())){
               Bitmap bmpAirport = DrawableUtils.toBitmap(getActivity(), R.drawable.map_marker_airport);
               markerIcon = BitmapDescriptorFactory.fromBitmap(bmpAirport);
            }
         
            // Codes other than the four handled above leave markerIcon null.
            markerOption.icon(markerIcon);
         
            Marker cMarker = googleMap.addMarker(markerOption);
         
            // The tag holds the type code that toggleFilter compares against activeFilters.
            cMarker.setTag(markerLocation.getCode());
         
            // Airport markers are not tracked, so filter clicks never change their visibility.
            if(!markerLocation.getCode().equals(CompanySettings.AIRPORT.toString())){
               markers.add(cMarker);
            }
         }
      }
   }
   
   /**
    * Static helper that the map callback uses to call the instance method addMarkers.
    */
   static void refreshMarkers(VisitMapFragment activity) {
      activity.addMarkers();
   }
   
   /**
    * Static helper that the button listeners use to reach toggleFilter.
    */
   static void handleFilterClick(VisitMapFragment activity, MapFilterButtonView filterButton) {
      activity.toggleFilter(filterButton);
   }
}
