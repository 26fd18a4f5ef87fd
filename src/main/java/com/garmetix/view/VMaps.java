package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.model.Address;
import com.garmetix.model.AddressDao;
import com.garmetix.model.Center;
import com.garmetix.model.CenterDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.customerAdapterUtils.ItemSelectionUtil;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

/**
 * Map screen (osmdroid). Opened from a profile with an address id (child_id) it shows that one
 * address of a contact (category CONTACT: a contact address) or of a customer or center
 * (category CUSTOMER or CENTER: an ADDRESS row), titled with its owner. Opened from VSelection
 * with a tab title it shows every customer, center or contact of that tab that has coordinates;
 * tapping a marker opens its profile. Tiles come from the server named by R.string.map_tile_url;
 * markers show without tiles.
 */
public class VMaps extends BaseActivity {

    Context mContext;
    MapView mMapView;
    String mTab;
    String mType;
    String mCategory;
    long mChildId;
    long mId;
    GeoPoint mFirstPoint = null;
    int mMarkerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // osmdroid sends this value as the user agent of its tile requests.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_maps);

        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        title.setTextColor(Color.WHITE);
        title.setText(mContext.getResources().getString(R.string.maps_title));

        mTab = getIntent().getStringExtra("tab");
        mType = getIntent().getStringExtra("type");
        mCategory = getIntent().getStringExtra(Parameters.CATEGORY);
        mChildId = getIntent().getLongExtra("child_id", 0);
        mId = getIntent().getLongExtra("id", 0);

        mMapView = findViewById(R.id.map_view);
        // Zoom levels 0 to 20, 256-pixel tiles with a ".png" suffix, all taken from one base URL.
        mMapView.setTileSource(new XYTileSource("CustomTiles", 0, 20, 256, ".png",
                new String[]{mContext.getResources().getString(R.string.map_tile_url)}));
        mMapView.setMultiTouchControls(true);

        // A non-empty tab means tab mode; category and child_id are then not read.
        if (mTab != null && !mTab.isEmpty()) {
            showTab();
        } else {
            showAddress();
        }

        if (mFirstPoint != null) {
            // One marker is shown closely at zoom 17. Several markers use zoom 12, centred on the
            // first marker added, not fitted to all of them.
            mMapView.getController().setZoom(mMarkerCount == 1 ? 17 : 12);
            mMapView.getController().setCenter(mFirstPoint);
        } else {
            // Shown when no coordinates parsed in either mode.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.saddressnoLat), Toast.LENGTH_LONG).show();
        }
        mMapView.invalidate();
    }

    /**
     * One address, read from CONTACT_ADDRESS for the CONTACT category and from ADDRESS otherwise;
     * the marker carries the name of the owner named by type and id.
     */
    private void showAddress() {
        String lat = null, lng = null;
        // The category decides which table the address comes from, and the type decides whose name
        // labels it. The two are read independently.
        if ("CONTACT".equals(mCategory)) {
            ContactAddress address = Garmetix.getDaoSession().getContactAddressDao().load(mChildId);
            if (address != null) {
                lat = address.getLat();
                lng = address.getLng();
            }
        } else {
            Address address = Garmetix.getDaoSession().getAddressDao().load(mChildId);
            if (address != null) {
                lat = address.getLat();
                lng = address.getLng();
            }
        }
        String name = "";
        if ("CONTACT".equals(mType)) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(mId);
            if (contact != null)
                name = contact.toString();
        } else if ("CUSTOMER".equals(mType)) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(mId);
            if (customer != null)
                name = customer.getName();
        } else if ("CENTER".equals(mType)) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(mId);
            if (center != null)
                name = center.getName();
        }
        // Entity id 0, so this single marker opens nothing when tapped.
        addMarker(lat, lng, name, 0);
    }

    /**
     * Every entity of the tab that has coordinates: customers by their billing address, centers
     * by their center address, contacts (contact tab: contact-type groups; "none" tab: event and
     * system groups) by their contact addresses.
     */
    private void showTab() {
        String sql;
        // The tab is matched against localized strings, so it must equal R.string.SCustomer or
        // R.string.SCenter exactly. Any other title is treated as a contact tab.
        if (mTab.equals(mContext.getResources().getString(R.string.SCustomer))) {
            sql = "SELECT T." + CustomerDao.Properties.Id.columnName + " as entity_id , T." + CustomerDao.Properties.Name.columnName + " as entity_name , " +
                    " A." + AddressDao.Properties.Lat.columnName + " as lat , A." + AddressDao.Properties.Lng.columnName + " as lng " +
                    " FROM CUSTOMER T INNER JOIN ADDRESS A on ( A." + AddressDao.Properties.Id.columnName + " = T." + CustomerDao.Properties.BillingAddress.columnName + " ) ";
        } else if (mTab.equals(mContext.getResources().getString(R.string.SCenter))) {
            sql = "SELECT T." + CenterDao.Properties.Id.columnName + " as entity_id , T." + CenterDao.Properties.Name.columnName + " as entity_name , " +
                    " A." + AddressDao.Properties.Lat.columnName + " as lat , A." + AddressDao.Properties.Lng.columnName + " as lng " +
                    " FROM CENTER T INNER JOIN ADDRESS A on ( A." + AddressDao.Properties.Id.columnName + " = T." + CenterDao.Properties.CenterAddress.columnName + " ) ";
        } else {
            // The "none" tab selects event and system groups; every other contact tab selects
            // contact groups.
            String types = mTab.equals(mContext.getResources().getString(R.string.none))
                    ? "'" + ContactGroup.EVENT_TYPE + "' , '" + ContactGroup.SYSTEM_TYPE + "'"
                    : "'" + ContactGroup.CONTACT_TYPE + "'";
            // distinct removes repeats from a contact that is in several matching groups. A
            // contact with several addresses still gives one row per address.
            sql = "SELECT distinct T." + ContactDao.Properties.Id.columnName + " as entity_id , " +
                    " ifnull( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' || ifnull( T." + ContactDao.Properties.LastName.columnName + " , '') as entity_name , " +
                    " CA." + ContactAddressDao.Properties.Lat.columnName + " as lat , CA." + ContactAddressDao.Properties.Lng.columnName + " as lng " +
                    " FROM CONTACT T INNER JOIN CONTACT_ADDRESS CA on ( CA." + ContactAddressDao.Properties.Owner_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " ) " +
                    " INNER JOIN CONTACT_TO_CONTACT_GROUP G on ( G." + ContactToContactGroupDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " ) " +
                    " INNER JOIN CONTACT_GROUP CG on ( CG." + ContactGroupDao.Properties.Id.columnName + " = G." + ContactToContactGroupDao.Properties.Group_id.columnName + " ) " +
                    " WHERE CG." + ContactGroupDao.Properties.Type.columnName + " IN ( " + types + " ) ";
        }
        Cursor cursor = DataBaseManager.instance(mContext).select(sql);
        if (cursor != null && cursor.moveToFirst()) {
            // Every joined row becomes a marker, unless its coordinates fail to parse in
            // addMarker.
            for (int i = 0; i < cursor.getCount(); i++) {
                addMarker(cursor.getString(cursor.getColumnIndex("lat")), cursor.getString(cursor.getColumnIndex("lng")),
                        cursor.getString(cursor.getColumnIndex("entity_name")), cursor.getLong(cursor.getColumnIndex("entity_id")));
                cursor.moveToNext();
            }
        }
    }

    /**
     * Adds a marker when both coordinates parse; stored coordinates may be null, "null" or blank.
     * With an entity id, tapping the marker opens that entity's profile.
     */
    private void addMarker(String lat, String lng, String name, final long entityId) {
        GeoPoint point;
        try {
            // A null value throws NullPointerException, and blank or "null" throws
            // NumberFormatException. Both skip the marker.
            point = new GeoPoint(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (Exception e) {
            return;
        }
        Marker marker = new Marker(mMapView);
        marker.setPosition(point);
        marker.setTitle(name);
        // A null info window means a tap shows no bubble.
        marker.setInfoWindow((MarkerInfoWindow) null);
        // Only markers from tab mode carry an id, so only they open a profile.
        if (entityId > 0) {
            marker.setOnMarkerClickListener((m, mapView) -> {
                ItemSelectionUtil.goToProfiles(mContext, entityId, mTab);
                // Returning true consumes the tap.
                return true;
            });
        }
        mMapView.getOverlays().add(marker);
        // The first marker that parses becomes the map centre.
        if (mFirstPoint == null)
            mFirstPoint = point;
        mMarkerCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume and pause passed on to it.
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause runs.
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }
}
