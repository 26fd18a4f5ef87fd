/*
 * Loads JPEG bitmaps from subfolders of the image directory that FileUtil gives, each file named
 * by a numeric key. getImage decodes a downscaled copy and falls back to a bundled drawable only
 * if an exception is thrown. The category, brand and product getters all go through getImageByID,
 * which checks that the file exists. When it doesn't, getDefaultImage draws a placeholder tile
 * showing the first character of the item's name.
 */
package com.garmetix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garmetix.view.R;

import java.io.File;

public class ImageUtil {
	

	public static String IMG_Folder_cat1= "cat1";
	public static String IMG_Folder_Brand = "Brand";
	public static String IMG_Folder_Product= "Product";
	
	public static Bitmap getImage(Context ctx, String folder, long key) {
		Bitmap bmp = null;
		try {
			String path = FileUtil.getImagePath(ctx).getAbsolutePath()+"/"+folder+"/" + key + ".jpg";
			 BitmapFactory.Options options = new BitmapFactory.Options();
	         // A sample size of 8 keeps one pixel in eight along each side, so an 800x800 JPEG
	         // decodes to 100x100, using 1/64 of the memory.
	         options.inSampleSize = 8;
			bmp = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			// This only runs when an exception is thrown above.
			bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.aboutus);
		}
		return bmp;
	}

	public static Bitmap getCat1Image(long cat1_ID, String cat1_name, Context context) {
		return ImageUtil.getImageByID(cat1_ID, "cat1", cat1_name, context);
	}

	public static Bitmap getCat2Image(long cat2_ID, String cat2_name, Context context) {
		return ImageUtil.getImageByID(cat2_ID, "cat2", cat2_name, context);
	}

	public static Bitmap getShadowImage(int arg0) {
		return null;
	}

	public static Bitmap getBrandImage(long brand_ID, String brand_name, Context context) {
		return ImageUtil.getImageByID(brand_ID, "brand", brand_name, context);
	}

	public static Bitmap getProdImage(long prodID, String prodName,Context context) {
		return ImageUtil.getImageByID(prodID, "product", prodName, context);
	}

	private static Bitmap getImageByID(long imgID, String imgFolder, String imgName, Context context) {
		// Builds <image dir>/<folder>/<id>.jpg; for example, id 42 in "product" gives
		// .../product/42.jpg.
		File file = new File(
				FileUtil.getImagePath(context).getAbsolutePath()
					.concat("/")
					.concat(imgFolder)
					.concat("/")
					.concat(String.valueOf(imgID))
					.concat(".jpg")
				);

		if (file.exists())
		{
			// Unlike getImage, this decodes at full resolution with no sampling.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		else
		{
			return ImageUtil.getDefaultImage(imgName);
		}

	}

	public static Bitmap getDefaultImage(String text)
	{

		// RGB_565 has no alpha channel, so the white fill below makes the whole tile opaque.
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		Rect r = new Rect(0, 0, 48, 48);

		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r, paint);

		paint.setColor(Color.parseColor("#56c6d1"));
		paint.setStrokeWidth(3);
		paint.setTextSize(40f);



		// Text must be non-empty, or substring throws. A baseline at y=40 with 40px text keeps the
		// glyph inside the 48px tile.
		canvas.drawText(text.substring(0, 1), 10, 40, paint);

		canvas.save();

		return icon;

	}

}
