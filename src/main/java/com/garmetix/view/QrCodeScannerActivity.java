/*
 * Turns each code the camera reads into a saved Product of a retail order, then reopens the retail
 * order screen. onCreate takes the order, visit and source ids from the intent and asks for the
 * camera permission. onResume and onRequestPermissionsResult start the camera once it is granted,
 * and onPause stops it. The scanner calls handleResult, which passes the code and its format to
 * addProduct: isLinearGtin chooses between a plain GTIN and GS1 fields, expiryDate reads a GS1
 * date, and the product spec is looked up by GTIN. When no order exists yet, the first saved
 * product creates one and its id goes into mRetailId, which the intent back to the order screen
 * then carries.
 */
package com.garmetix.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GTIN;
import com.garmetix.model.Product;
import com.garmetix.model.ProductDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.util.ZXingScanner;
import com.garmetix.util.gs1.GS1Parser;
import com.garmetix.view.intents.VQrCodeScanIntent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner of the retail order (started by VRetailOrderByProduct). Each code read is turned
 * into a Product of the retail order: a GS1 code (DataMatrix / GS1-128 / QR) gives its GTIN,
 * batch, expiry date and serial number; a plain EAN/UPC barcode gives only its GTIN. The product
 * spec is found by GTIN. The order is created with the first product, then the retail order screen
 * (VQRCodeScan) is shown again with it.
 */
public class QrCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Request code of the camera permission request, matched again in onRequestPermissionsResult.
     */
    private static final int CAMERAPERMISSION = 1;

    Context mContext;
    ZXingScanner mScannerView;
    /**
     * Id of the retail order, 0 until the first saved product creates one; addProduct then keeps
     * the new id here, so later scans and the intent back use the same order.
     */
    long mRetailId = 0;
    long mVisitID = 0;
    long mContactId = 0;
    long mSourceId = 0;
    String mSourceType = "";
    String mOutboxStatus = "";
    /**
     * In read-only mode any code that is read only closes the scanner.
     */
    boolean mReadOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(this);
        mScannerView = new ZXingScanner(this);
        setContentView(mScannerView);

        // The fields keep their defaults only when the intent has no extras at all; a string key
        // that is absent reads as null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mRetailId = extras.getLong(Parameters.RETAIL_ID);
            mVisitID = extras.getLong(Parameters.VISIT_ID);
            mContactId = extras.getLong(Parameters.CONTACTID);
            mReadOnly = extras.getBoolean(Parameters.READONLY);
            mSourceId = extras.getLong("id");
            mSourceType = extras.getString("type");
            mOutboxStatus = extras.getString(VOutBox.OUTBOX);
        }

        // Below Android M the camera permission is granted at install, so only newer versions ask
        // at run time; the camera itself starts in onResume or after the grant.
        if (!hasCameraPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ApiModelHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERAPERMISSION);
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, because the scanner is stopped in onPause.
        mScannerView.setResultHandler(this);
        // Without the permission the camera stays off until onRequestPermissionsResult starts it.
        if (hasCameraPermission())
            mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here releases the camera while the activity is not in front.
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERAPERMISSION) {
            // An empty grant array, as when the request is interrupted, counts as a refusal, so
            // the scanner closes with a message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.camera_permission_needed), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * One code read by the camera. A code that cannot be used is reported and the camera keeps
     * scanning; a product that is added leads back to the retail order screen.
     */
    @Override
    public void handleResult(Result rawResult) {
        if (mReadOnly) {
            finish();
            return;
        }
        String code = rawResult == null ? null : rawResult.getText();
        // A null result gives a null code, which addProduct reports as not recognised.
        BarcodeFormat format = rawResult == null ? null : rawResult.getBarcodeFormat();
        int message = addProduct(code, format);
        if (message != 0) {
            Toast.makeText(mContext, mContext.getResources().getString(message), Toast.LENGTH_SHORT).show();
            // The scanner delivers one result and then waits; resuming the preview lets it read
            // the next code after a refused one.
            mScannerView.resumeCameraPreview(this);
            return;
        }
        Toast.makeText(mContext, mContext.getResources().getString(R.string.product_scanned), Toast.LENGTH_SHORT).show();
        // mRetailId here is the id addProduct may have just set, so a scan that created the order
        // opens that order.
        Intent intent = new VQrCodeScanIntent(mContext, mRetailId, mVisitID, mReadOnly, mSourceId, mSourceType,
                mOutboxStatus, mContactId, false);
        // The retail order screen below this one is replaced, so it shows the new product.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the product of one code; returns 0 on success or the id of the message that tells why
     * nothing was saved.
     */
    private int addProduct(String code, BarcodeFormat format) {
        // Blank codes are refused before any lookup.
        if (code == null || code.trim().isEmpty())
            return R.string.code_not_recognised;
        code = code.trim();
        Product product = new Product();
        long specId = 0;
        // A plain GTIN barcode stores its digits as the 1D GTIN and has no batch, expiry or
        // serial, so the serial checks below are skipped for it.
        if (isLinearGtin(code, format)) {
            product.setGtin_1D(code);
            specId = DataBaseManager.instance(mContext).loadSpedIdbygtin(code);
        } else {
            Map<String, String> fields;
            try {
                fields = GS1Parser.parse(code);
            } catch (IllegalArgumentException e) {
                // A code the GS1 parser cannot split into fields is reported like an unreadable
                // one.
                return R.string.code_not_recognised;
            }
            String gtin = fields.get(GS1Parser.GTIN);
            if (gtin == null)
                return R.string.code_not_recognised;
            product.setGtin(gtin);
            product.setBatchNumber(fields.get(GS1Parser.BATCH));
            product.setSerialNumber(fields.get(GS1Parser.SERIAL));
            // The expiry date is set only when the code carries one.
            if (fields.get(GS1Parser.EXPIRY) != null)
                product.setExpireDate(expiryDate(fields.get(GS1Parser.EXPIRY)));
            List<GTIN> gtins = DataBaseManager.instance(mContext).loadSpedIdbygtin_2d(gtin);
            // The first GTIN row with a spec id wins. An empty list, or rows without spec ids,
            // leave specId at 0, which is refused below as a product not found.
            for (GTIN g : gtins) {
                if (g.getSpec_id() != null) {
                    specId = g.getSpec_id();
                    break;
                }
            }
        }
        if (specId <= 0)
            return R.string.NotFoundProduct;

        // A serial number is one physical item, so it may be in only one retail order.
        if (product.getSerialNumber() != null) {
            // The current order is checked first, so a repeat inside it gets its own message; with
            // no order yet there is nothing to check.
            if (mRetailId > 0 && DataBaseManager.instance(mContext).loadProductBySerial(product.getSerialNumber(), mRetailId) != null)
                return R.string.repeat_record_this_order;
            // Counts products in any retail order with the same serial number and the same GTIN;
            // the same serial under another GTIN is not counted.
            long elsewhere = Garmetix.getDaoSession().getProductDao().queryBuilder()
                    .where(ProductDao.Properties.SerialNumber.eq(product.getSerialNumber()),
                            ProductDao.Properties.Gtin.eq(product.getGtin()),
                            ProductDao.Properties.Retail_order_id.isNotNull())
                    .count();
            if (elsewhere > 0)
                return R.string.repeat_record_other_order;
        }

        try {
            DataBaseManager.instance(mContext).clear();
            // An id that no longer loads is handled like no id, and a new order is made.
            RetailOrder order = mRetailId > 0 ? Garmetix.getDaoSession().getRetailOrderDao().load(mRetailId) : null;
            if (order == null) {
                order = new RetailOrder();
                // Without a visit the new order has no visit or customer; with one, the visit's
                // customer, when it has one, becomes the related customer.
                if (mVisitID > 0) {
                    order.setVisit_id(mVisitID);
                    Visit visit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);
                    if (visit != null && visit.getCustomer_id() != null)
                        order.setRelated_customer_id(visit.getCustomer_id());
                }
                order.save(mContext, true);
                // The id is kept so the next scans add to this order instead of making another.
                mRetailId = order.getId();
            }
            product.setSpec_id(specId);
            product.setRetail_order_id(order.getId());
            // A scanned product starts with no guaranty duration.
            product.setGuarantyDuration(0);
            product.setValid(true);
            product.save(mContext, true);
            // Saved again so the order's validity counts the new product.
            order.save(mContext, true);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            // On a failed save the scan is refused with a general error, and the camera goes on
            // scanning.
            return R.string.error;
        }
        return 0;
    }

    /**
     * EAN/UPC barcodes, or a code of only 8, 12, 13 or 14 digits when the format is not known,
     * carry just a GTIN.
     */
    private static boolean isLinearGtin(String code, BarcodeFormat format) {
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8
                || format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E)
            return true;
        // ITF codes and codes of unknown format are judged by their digits; any other known format
        // goes to the GS1 parser. For example, 13 digits with no format count as a GTIN, while the
        // same 13 digits read as CODE_128 do not.
        if (format != null && format != BarcodeFormat.ITF)
            return false;
        if (!code.matches("[0-9]+"))
            return false;
        int n = code.length();
        // These are the GTIN-8, GTIN-12, GTIN-13 and GTIN-14 lengths; a 10-digit code returns
        // false.
        return n == 8 || n == 12 || n == 13 || n == 14;
    }

    /**
     * GS1 dates are YYMMDD in this century; day 00 means the last day of the month.
     */
    private static Date expiryDate(String yymmdd) {
        // For example, the year digits 07 give 2007.
        int year = 2000 + Integer.parseInt(yymmdd.substring(0, 2));
        int month = Integer.parseInt(yymmdd.substring(2, 4)) - 1;
        int day = Integer.parseInt(yymmdd.substring(4, 6));
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the date is midnight in the default time zone.
        c.clear();
        // The month is set with day 1 first, so getActualMaximum measures the month the code
        // names: day 00 of month 02 in a leap year gives 29, and of month 04 gives 30.
        c.set(year, month, 1);
        if (day == 0)
            day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }
}
