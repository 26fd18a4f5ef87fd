/*
 * Opens a free-text editor in a dialog for the description of one stored record, either a websys
 * order item or a petty cash entry, chosen by a type string and found by id. The editor is
 * prefilled with the current description, and the prompt gets the name of the linked product spec
 * or charge appended. The OK button is hidden and disabled, so edits are saved when the dialog
 * closes. The cancel and dismiss listeners each reload the record, store the text, save it and
 * tell the OrderTabListener that the order changed; the cancel path also starts the outbox sending
 * thread.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Charge;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.order.OrderTabListener;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

public class DialogExplaition extends View{
	Context mContext;
	Dialog dialog = null ;
	/**
	 * Primary key of the record being edited; mType decides which table it is looked up in.
	 */
	long mId = 0 ;
	/**
	 * Only "WEBSYS_ORDER_ITEM" and "PETTY_CASH_ENTRY" have any effect. Any other value, or null,
	 * shows an empty editor and saves nothing, though the listeners still notify ordertablistenr.
	 */
	String mType = null ;
	private	OrderTabListener ordertablistenr ;

	public DialogExplaition(Context context, long id,String type, OrderTabListener ordertablistenrX) {
		super(context);
		ordertablistenr = ordertablistenrX ;
		mContext = context ;
		mId = id ;
		mType = type ;

	}

	public void ShowDialogMethod(Context context)
	{
		dialog =new Dialog(context); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_secuirt_password);
		TextView newname=(TextView) dialog.findViewById(R.id.aboutus_myCompany);

		newname.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
		Resources r = mContext.getResources();
		float px = r.getDimension(R.dimen.text_size_larg);  
		DisplayMetrics metrics = r.getDisplayMetrics();     
		// Converts the pixel dimension back to a density-independent number because setTextSize
		// reads sp; the cast truncates, e.g. 30px at density 2.0 gives 15.
		float  pizels = px / metrics.density;     
		int  sizeInPixels = (int) pizels;
		newname.setTextSize(sizeInPixels);
		newname.setText(mContext.getResources().getString(R.string.EnterExplain));
		newname.setTextColor(R.color.text_color);
		dialog.show();

		final EditText editText_Edite_passwod=(EditText) dialog.findViewById(R.id.passwod_seciuity_for_restore);
		// Reuses the password layout as a multi-line note box: a taller field with a bordered
		// background.
		editText_Edite_passwod.setHeight(200) ;
		editText_Edite_passwod.setBackgroundResource(R.drawable.layout_background_border_edittext);

		Button ok_editext = (Button)dialog.findViewById(R.id.ok_passwod_seciuity_for_restore);
		ok_editext.setText(mContext.getResources().getString(R.string.Sok));
		// Disabled and invisible, so the click handler below cannot be reached from the screen;
		// saving happens only through the cancel and dismiss listeners.
		ok_editext.setEnabled(false);
		ok_editext.setVisibility(View.INVISIBLE);

		if(mType!=null&&mType.equals("WEBSYS_ORDER_ITEM"))
		{
			WebsysOrderItem websysorderitem =  Garmetix.getDaoSession().getWebsysOrderItemDao().load(mId) ;

			if(websysorderitem!=null)
			{
				// EDITABLE keeps the prefilled description changeable, so the user edits the
				// stored text rather than starting from empty.
				editText_Edite_passwod.setText(websysorderitem.getDescription(), BufferType.EDITABLE);
				if(websysorderitem.getProduct_spec_id()!=null)
				{
					ProductSpec productspec = Garmetix.getDaoSession().getProductSpecDao().load(websysorderitem.getProduct_spec_id()) ;
					// Appends the spec name after a space to the prompt and passes the whole
					// string through StringUtill.ConvertDigitsToFarsi. With no spec id, no spec
					// row or a null name, the prompt stays as set above.
					if(productspec!=null&&productspec.getName()!=null)newname.setText(StringUtill.ConvertDigitsToFarsi(newname.getText()+" "+productspec.getName(),mContext));
				}
			}

		}
		else if(mType!=null&&mType.equals("PETTY_CASH_ENTRY"))
		{
			PettyCashEntry pettyCashEntry =  Garmetix.getDaoSession().getPettyCashEntryDao().load(mId) ;

			if(pettyCashEntry!=null)
			{
				editText_Edite_passwod.setText(pettyCashEntry.getDescription(), BufferType.EDITABLE);

				if(pettyCashEntry.getChargeID()!=null)
				{
					Charge charge = Garmetix.getDaoSession().getChargeDao().load(pettyCashEntry.getChargeID()) ;
					// Same rule as the product spec case: the charge name is appended only when
					// the charge row and its name both exist.
					if(charge!=null&&charge.getName()!=null)newname.setText(StringUtill.ConvertDigitsToFarsi(newname.getText()+" "+charge.getName(),mContext));
				}
			}

		}

		ok_editext.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {


				// Reloads the record by id rather than reusing the one read for the prefill, so
				// the save applies to the current stored row.
				if(mType!=null&&mType.equals("WEBSYS_ORDER_ITEM"))
				{
					WebsysOrderItem websysOrderItem =  Garmetix.getDaoSession().getWebsysOrderItemDao().load(mId) ;
					if(websysOrderItem!=null)
					{
						websysOrderItem.setDescription(editText_Edite_passwod.getText().toString());
						try {
							websysOrderItem.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}


				}else if(mType!=null&&mType.equals("PETTY_CASH_ENTRY"))
				{
					PettyCashEntry pettyCashEntry =  Garmetix.getDaoSession().getPettyCashEntryDao().load(mId) ;
					if(pettyCashEntry!=null)
					{
						pettyCashEntry.setDescription(editText_Edite_passwod.getText().toString());
						try {
							pettyCashEntry.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

				}

				// Unlike the listeners below, this call has no null check on ordertablistenr.
				ordertablistenr.orderchanged(0, null , null ,null);
				dialog.cancel();
			}
		});

		// A GarmetixException from save is handed to CrashReporter and does not stop the
		// notification and the sending thread that follow.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(mType!=null&&mType.equals("WEBSYS_ORDER_ITEM"))
				{

					WebsysOrderItem websysOrderItem =  Garmetix.getDaoSession().getWebsysOrderItemDao().load(mId) ;
					if(websysOrderItem!=null)
					{
						websysOrderItem.setDescription(editText_Edite_passwod.getText().toString());
						try {
							websysOrderItem.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

				}else if(mType!=null&&mType.equals("PETTY_CASH_ENTRY"))
				{
					PettyCashEntry pettyCashEntry =  Garmetix.getDaoSession().getPettyCashEntryDao().load(mId) ;
					if(pettyCashEntry!=null)
					{
						pettyCashEntry.setDescription(editText_Edite_passwod.getText().toString());
						try {
							pettyCashEntry.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

				}
				if(ordertablistenr!=null)
					ordertablistenr.orderchanged(0, null , null ,null);
				// Only the cancel path starts the outbox sending thread; a plain dismiss saves and
				// notifies without it.
				VOutBoxSending.startSendingThread() ;
				dialog.cancel();
			}
		});

		// Dialog.cancel() ends in a dismiss, so a back press or outside touch runs the cancel
		// listener and then this one. The same text is then saved twice and orderchanged is called
		// twice.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mType!=null&&mType.equals("WEBSYS_ORDER_ITEM"))
				{
					WebsysOrderItem websysOrderItem =  Garmetix.getDaoSession().getWebsysOrderItemDao().load(mId) ;
					if(websysOrderItem!=null)
					{
						websysOrderItem.setDescription(editText_Edite_passwod.getText().toString());
						try {
							websysOrderItem.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

				}else if(mType!=null&&mType.equals("PETTY_CASH_ENTRY"))
				{
					PettyCashEntry pettyCashEntry =  Garmetix.getDaoSession().getPettyCashEntryDao().load(mId) ;
					if(pettyCashEntry!=null)
					{
						pettyCashEntry.setDescription(editText_Edite_passwod.getText().toString());
						try {
							pettyCashEntry.save(mContext, false);
						} catch (GarmetixException e) {
							CrashReporter.saveCatchExceptions(e);
						}
					}

				}
				if(ordertablistenr!=null)
					ordertablistenr.orderchanged(0, null , null ,null);
				dialog.cancel();
			}
		});


	}

}
