/*
 * Shows a dialog with a map centred on a recorded start or end location, with one marker at the
 * point and a cancel button. The map draws from a tile source built on the map_tile_url resource.
 * Before the dialog shows, the process-wide default HTTPS socket factory is replaced. The dismiss
 * listener pauses the map and restores the factory from TrustFactory, so these two steps must stay
 * paired.
 */
package com.garmetix.util.visit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.util.TrustFactory;
import com.garmetix.view.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class ShowRegisteredLocation {

    /**
     * latitude and longitude are unboxed into GeoPoint, so neither may be null. isStart only picks
     * the title text, which also becomes the marker title.
     */
    public static void showDialog(Context context, Double latitude, Double longitude, boolean isStart) {

        // Sets osmdroid's user agent to the package name before the map view is inflated and
        // starts requesting tiles.
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_registered_location, null);

        MapView minMapView = view.findViewById(R.id.dialog_registered_location_map);
        TextView title = view.findViewById(R.id.dialog_registered_location_title);
        Button cancel = view.findViewById(R.id.dialog_registered_location_cancel);

        if (isStart) {
            title.setText(context.getResources().getString(R.string.start_location));
        } else {
            title.setText(context.getResources().getString(R.string.end_location));
        }
        cancel.setText(context.getResources().getString(R.string.mdtp_cancel));


        String localTileUrl = context.getString(R.string.map_tile_url);
        String[] tileUrls = {
                localTileUrl
        };

        // Tiles come from the single URL in tileUrls for zoom levels 0 to 20, at 256 pixels with a
        // .png suffix; the setZoom(18) below lies inside this range.
        XYTileSource customTileSource = new XYTileSource(
                "CustomTiles",
                0, 20, // zoom levels
                256,  // tile size
                ".png", // tile format
                tileUrls
        );

        minMapView.setTileSource(customTileSource);
        minMapView.setBuiltInZoomControls(true);
        minMapView.setMultiTouchControls(true);
        IMapController mapController = minMapView.getController();

        mapController.setZoom(18);
        GeoPoint startPoint = new GeoPoint(latitude, longitude);
        mapController.setCenter(startPoint);

        Marker startMarker = new Marker(minMapView);
        startMarker.setPosition(new GeoPoint(latitude, longitude));
        startMarker.setTitle(title.getText().toString());
        startMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.current_location_));

        minMapView.getOverlays().add(startMarker);

        minMapView.invalidate();

        Dialog dialog = new AlertDialog.Builder(context).setView(view).create();

        cancel.setOnClickListener((v) -> dialog.dismiss());

        // Tiles load with the platform's default TLS factory; the app's own factory is restored on dismiss.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            CrashReporter.saveCatchExceptions(e);
        }

        dialog.show();

        // Registered after show, this listener still runs on any later dismiss, including the one
        // from the cancel button.
        dialog.setOnDismissListener((DialogInterface paramDialogInterface) -> {
            minMapView.onPause();
            HttpsURLConnection.setDefaultSSLSocketFactory(TrustFactory.getTrustFactoryManager(context).first);
        });
    }
}
