/*
 * Backs a ListView of invoice rows for one WebsysOrder. It binds each ModelGeneralInvoicListItem
 * into a recycled row and wires that row's touch handlers. Each row's id text holds a product id
 * and an order item id separated by '*', and every handler splits it to reach the order item
 * through the DAO session. A tap edits the quantity in a number dialog, after which
 * SaveAfterSelect saves or removes the item, recomputes the order total with setTextTotalAmount
 * and notifies the OrderTabListener. A long-press turns on the static DELETMODE, after which taps
 * toggle rows in and out of idsForDel; a read-only adapter ignores all of these and shows a toast
 * on a plain tap.
 */
package com.garmetix.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.DialogExplaition;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdaptor extends BaseAdapter {
	/**
	 * Row models indexed by list position; the adapter mutates this same array when rows are
	 * checked, so the selection survives view recycling.
	 */
	ModelGeneralInvoicListItem[] mgListItems = null;
	private Context mContext;
	WebsysOrder mOrder = null;
	int orderNumber = 0;
	/**
	 * Last total computed by setTextTotalAmount and written into mOrder.
	 */
	double mTotalAmountValue = 0;
	/**
	 * Quantity the item had before the current edit, or 0 for a new item; it seeds the number
	 * dialog.
	 */
	long mBeforeNumber = 0;
	boolean mCheckforDeleteOrderITem = false;
	boolean mReadOnly = false;
	 /**
	  * Static, so every adapter instance shares it; the first editable long-press sets it, this
	  * class never clears it, and while it is true a row tap toggles selection instead of opening
	  * the quantity dialog.
	  */
	 public static  boolean DELETMODE = false;
	Typeface tf = null;
	private OrderTabListener ordertablistenr;
	String mType = null;
	long mParrentId = 0;
	 /**
	  * Once any checkbox handler sets this, every row bound afterwards shows an enabled checkbox;
	  * this class only ever sets it to true.
	  */
	 boolean mShowCheckbox = false;
	/**
	 * Caller-owned array written at each row's position when its selection changes, so it must be
	 * at least as long as mgListItems.
	 */
	boolean[] checkboxPosition = null;
	/**
	 * Order item ids chosen for deletion; an id is appended on check and removed by value on
	 * uncheck.
	 */
	public ArrayList<Long> idsForDel = new ArrayList<Long>();
	ListView mlistview;

	/**
	 * Keeps references to the passed arrays and views, not copies, so selection changes made here
	 * show through item and checkboxPosition2 to the caller.
	 */
	public InvoiceListAdaptor(Context context,
			ModelGeneralInvoicListItem[] item, WebsysOrder mOrder,
			OrderTabListener ordertablistenr, boolean readOnly, String Type,
			long parrentId, boolean[] checkboxPosition2, ListView listview) {
		this.mgListItems = item;
		mContext = context;
		this.mOrder = mOrder;
		this.ordertablistenr = ordertablistenr;
		this.mReadOnly = readOnly;
		this.mType = Type;
		this.mParrentId = parrentId;
		checkboxPosition = checkboxPosition2;
		this.mlistview = listview;
	}
	
	public ArrayList<Long> getIdsForDel() {
		return idsForDel;
	}

	/**
	 * Replaces the list the handlers write into; handlers read the field when they run, so later
	 * selections go to the new list.
	 */
	public void setIdsForDel(ArrayList<Long> idsForDel) {
		this.idsForDel = idsForDel;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return mgListItems.length;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int pos) {
		return mgListItems[pos];
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int arg0) {
		// Returns the item's int field itemId, not the order item id encoded in the id text.
		return mgListItems[arg0].itemId;
	}

	/**
	 * Caches the row's child views on the row through setTag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView id;
		TextView listviewAdopter_leftUp;
		TextView listviewAdopter_rightUpText;
		TextView listviewAdopter_middleUptext;
		CheckBox InvoiceRemove;
		RelativeLayout main_layout;
		ImageButton listviewAdopter_explain;
	}

	public View getView(final int pos, View inView, ViewGroup arg2) {
		ViewHolder holder;
		// Only a new row is inflated and styled here; a recycled row already carries these
		// settings and its holder.
		if (inView == null) {
			VLockScreen.IsRightToleft(mContext);
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inView = vi.inflate(R.layout.layout_general_invoice_item, arg2,
					false);

			holder = new ViewHolder();
			holder.main_layout = (RelativeLayout) inView
					.findViewById(R.id.layout_general_item_listview_invoice);
			holder.id = (TextView) inView.findViewById(R.id.listviewAdaptor_ID);
			holder.listviewAdopter_rightUpText = (TextView) inView
					.findViewById(R.id.listviewAdopter_rightUpText);
			holder.listviewAdopter_middleUptext = (TextView) inView
					.findViewById(R.id.listviewAdopter_middleUptext);
			holder.listviewAdopter_leftUp = (TextView) inView
					.findViewById(R.id.listviewAdopter_leftUp);
			holder.InvoiceRemove = (CheckBox) inView
					.findViewById(R.id.checkBoxdelete);
			// A fresh row starts with its checkbox hidden and disabled; it is revealed further
			// down only when mShowCheckbox is set.
			holder.InvoiceRemove.setVisibility(View.INVISIBLE);
			holder.InvoiceRemove.setEnabled(false);
			holder.listviewAdopter_explain = (ImageButton) inView
					.findViewById(R.id.listviewAdopter_explain);
			holder.listviewAdopter_rightUpText
					.setShadowLayer(1, 0, 0, Color.BLACK);

			holder.id.setTextColor(Color.BLACK);

			holder.listviewAdopter_rightUpText
					.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
			
			
			holder.listviewAdopter_middleUptext
					.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
		
			
			holder.listviewAdopter_leftUp
					.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
		
			
			tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
			holder.id.setTypeface(tf);
			holder.listviewAdopter_rightUpText.setTypeface(tf);
			holder.listviewAdopter_middleUptext.setTypeface(tf);
			holder.listviewAdopter_leftUp.setTypeface(tf);
			inView.setTag(holder);
		} else {
			holder = (ViewHolder) inView.getTag();
		}

		holder.id.setText(mgListItems[pos].getId());
		holder.listviewAdopter_rightUpText.setText(mgListItems[pos]
				.getUprighttext());
		holder.listviewAdopter_middleUptext.setText(mgListItems[pos]
				.getUpmiddletext());
		holder.listviewAdopter_leftUp
				.setText(mgListItems[pos].getUplefttext());
		// Restores the checked state from the model so a recycled row does not keep the tick of
		// the position it showed before.
		holder.InvoiceRemove.setChecked(mgListItems[pos].isChecked());

		// This only turns the checkbox on, so a recycled row that already shows it keeps showing
		// it.
		if (mShowCheckbox) {
			holder.InvoiceRemove.setVisibility(View.VISIBLE);
			holder.InvoiceRemove.setEnabled(true); 
		}
		// the item id text has the form "productId*orderItemId"
		String[] idProductAddrress = mgListItems[pos].getId().split("\\*");
		// Index 1 is the order item id, e.g. "17*42" gives 42; an id without '*' throws
		// ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
		String orderItemkey = idProductAddrress[1];
		Long orderItemId = Long.valueOf(orderItemkey);
		orderItemId.longValue();
		String explains = null;
		// A note is looked up, with a database load on every bind, only for the WEBSYS_ORDER_ITEM
		// type; for any other type explains stays null.
		if (mType != null) {
			if (mType.equals("WEBSYS_ORDER_ITEM")) {
				WebsysOrderItem InvoiceRemoveValue = Garmetix.getDaoSession()
						.getWebsysOrderItemDao().load(orderItemId);
				if (InvoiceRemoveValue != null) {
					explains = InvoiceRemoveValue.getDescription();
				}

			}
		}

		// A non-empty note selects the blue edit icon; a null or empty one selects the plain icon.
		if (explains != null && !explains.equals("")) {

			holder.listviewAdopter_explain
					.setBackgroundResource(R.drawable.edit_blue);

		} else {
			holder.listviewAdopter_explain
					.setBackgroundResource(R.drawable.edit);
		}
		inView.setBackgroundResource(R.drawable.layout_background_border);

		// The listeners are created anew on each bind and capture this call's pos, so a recycled
		// row acts on the item it now shows.
		holder.InvoiceRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!mReadOnly) {
					String orderItemKey = mgListItems[pos].getId().split(
							"\\*")[1];
					long orderItem = Long.valueOf(orderItemKey);
					mShowCheckbox = true; 
					// The CheckBox has already flipped its own state before onClick runs, so
					// isChecked reports the new state.
					if (((CheckBox) view).isChecked()) {
						checkboxPosition[pos] = true;
						mgListItems[pos].setChecked(true);
						idsForDel.add(Long.parseLong(orderItemKey));
					} else {
						checkboxPosition[pos] = false;
						mgListItems[pos].setChecked(false);
						// Compares unboxed long values, so equal ids match even when they are
						// distinct Long objects.
						for (int i = 0; i < idsForDel.size(); i++) {
							if (idsForDel.get(i) == orderItem) {
								idsForDel.remove(i);
							}
						}
					}
				}
			}
		});

		// The dialog opens only when the type is WEBSYS_ORDER_ITEM and the item loads; otherwise
		// ItemId stays 0 and the tap does nothing.
		holder.listviewAdopter_explain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mReadOnly) {
					String[] idQtys = mgListItems[pos].getId().split("\\*");
					Long orderItemIdValue = Long.valueOf(idQtys[1]);
					long orderItemId = orderItemIdValue.longValue();
					long ItemId = 0;
					if (mType != null) {
						if (mType.equals("WEBSYS_ORDER_ITEM")) {
							WebsysOrderItem InvoiceRemoveValue = Garmetix
									.getDaoSession()
									.getWebsysOrderItemDao()
									.load(orderItemIdValue);
							if (InvoiceRemoveValue != null) {
								ItemId = InvoiceRemoveValue.getId().longValue();
							}

						}
					}

					if ((ItemId != 0  )) {

						DialogExplaition dialog = new DialogExplaition(mContext,
								ItemId, mType, ordertablistenr);
						dialog.ShowDialogMethod(mContext);
					}

				}
			}
		});
		
		// The first editable long-press enters delete mode; returning true consumes the press so
		// the row's click handler does not also fire.
		inView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if ((!mReadOnly && !DELETMODE)) {
					DELETMODE = true;
					 // Reveals checkboxes only on rows currently attached to the list; rows bound
					 // later rely on mShowCheckbox, which the performClick below sets through the
					 // checkbox listener. Each child is cast to RelativeLayout, so that must be
					 // the row's root type.
					 for (int i = 0; i < mlistview.getChildCount(); i++) {
					        CheckBox checkbox ;
					            checkbox =  ((CheckBox)((RelativeLayout)mlistview.getChildAt(i)).findViewById(R.id.checkBoxdelete));
					        checkbox.setEnabled(true);
					        checkbox.setVisibility(View.VISIBLE);
					    }
					
					final CheckBox InvoiceRemoveValue = (CheckBox) v
							.findViewById(R.id.checkBoxdelete);
					InvoiceRemoveValue.setVisibility(View.VISIBLE);
					// performClick flips the pressed row's checkbox and runs its listener, so the
					// long-pressed row becomes the first selection and its id enters idsForDel.
					InvoiceRemoveValue.performClick();
					if (InvoiceRemoveValue.isChecked()) {
						InvoiceRemoveValue.setChecked(true);
						InvoiceRemoveValue.setEnabled(true);
					}else{
						InvoiceRemoveValue.setChecked(false);
						InvoiceRemoveValue.setEnabled(false);
					}
					// Code 2 tells the listener that delete mode has started; the other arguments
					// are null.
					ordertablistenr.orderchanged(2, null, null, null);
					v.setSelected(true);
				}
				return true;
			}
		});

		final View itemView = inView;
		inView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A row tap does not reach the checkbox, so in delete mode the selection is
				// toggled here by hand; unchecking also disables the box.
				if (DELETMODE) {
					
					if (!mReadOnly) {
						String orderItemKey = mgListItems[pos].getId().split(
								"\\*")[1];
						long orderItem = Long.valueOf(orderItemKey);
						Long orderItem1 = Long.valueOf(orderItemKey);
							mShowCheckbox = true;
						    CheckBox InvoiceRemoveValue = (CheckBox) view
								.findViewById(R.id.checkBoxdelete);
						InvoiceRemoveValue.setVisibility(View.VISIBLE);
						if (!InvoiceRemoveValue.isChecked()) {
							InvoiceRemoveValue.setChecked(true);
							InvoiceRemoveValue.setEnabled(true);
							checkboxPosition[pos] = true;
							mgListItems[pos].setChecked(true);
							idsForDel.add(orderItem1);
						}else{
							InvoiceRemoveValue.setChecked(false);
							InvoiceRemoveValue.setEnabled(false);
							checkboxPosition[pos] = false;
							mgListItems[pos].setChecked(false);
							for (int i = 0; i < idsForDel.size(); i++) {
								if (idsForDel.get(i) == orderItem) {
									idsForDel.remove(i);
								}
							}
						}
					}
				} 
				else 
				{
					if (!mReadOnly) {
						// Reads the same "productId*orderItemId" string that was bound from the
						// model into the id view.
						String[] idProductAddrress = ((TextView) itemView
								.findViewById(R.id.listviewAdaptor_ID))
								.getText().toString().split("\\*");
						long productId = Long.valueOf(idProductAddrress[0]);
						Long orderItemIdValue = Long
								.valueOf(idProductAddrress[1]);
						long orderItemId = orderItemIdValue.longValue();
						mBeforeNumber = 0;
						// An order item id of 0 marks a product not yet in the order, so the
						// dialog starts at 0; an existing item starts at its stored quantity.
						if (orderItemId > 0) {
							WebsysOrderItem item = Garmetix.getDaoSession()
									.getWebsysOrderItemDao()
									.load(orderItemIdValue);
							mBeforeNumber = item.getQty().longValue();

						}
						ShowDialogNumber showNumber = new ShowDialogNumber(
								mContext, itemView, false, false);
						// Both the OK callback and the outside-select callback pass the chosen
						// quantity to SaveAfterSelect, so either one saves.
						showNumber
								.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr() {
									@Override
									public void onOK(int qty, int viewId,
											View inView) {
										SaveAfterSelect(qty, inView, itemView,
												orderItemId, productId);
									}
								});
						showNumber
								.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
									@Override
									public void onOutSelect(int qty,
											int viewId, View inView) {
										SaveAfterSelect(qty, inView, itemView,
												orderItemId, productId);
									}
								});
						showNumber.ShowDialogMethod(mContext, mBeforeNumber, 0);

					} else {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.SSent),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// In a left-to-right layout the row is mirrored by a 180-degree Y rotation, and each child
		// is rotated again so its text reads normally while its position is swapped; the texts are
		// then left-aligned.
		if (!VLockScreen.IsRightToleft(mContext)) {
			holder.main_layout.setRotationY(180);
			holder.id.setRotationY(180);
			holder.listviewAdopter_rightUpText.setRotationY(180);
			holder.listviewAdopter_leftUp.setRotationY(180);
			holder.listviewAdopter_explain.setRotationY(180);
			holder.listviewAdopter_middleUptext.setRotationY(180);
			holder.listviewAdopter_rightUpText.setRotationY(180);
			holder.InvoiceRemove.setRotationY(180);
			holder.id.setGravity(Gravity.LEFT);
			holder.listviewAdopter_rightUpText.setGravity(Gravity.LEFT);
			holder.listviewAdopter_leftUp.setGravity(Gravity.LEFT);
			holder.listviewAdopter_middleUptext.setGravity(Gravity.LEFT);
			holder.listviewAdopter_rightUpText.setGravity(Gravity.LEFT);
			holder.InvoiceRemove.setGravity(Gravity.LEFT);
		}
		// This is the background the row ends up with, replacing the one set earlier in this call.
		inView.setBackgroundResource(R.drawable.layout_background_border_edittext);

		return inView;
	}

	/**
	 * Recomputes the total from every item stored for the order rather than adjusting it, so it
	 * must run after the item change is saved or removed. Items with a null qty or price are
	 * skipped: qty 2 at 15.5 plus an item with no price gives 31.0. A failed save goes to
	 * CrashReporter and is not rethrown.
	 */
	public void setTextTotalAmount() {
		List<WebsysOrderItem> items = DataBaseManager.instance(mContext)
				.loadOrderItemByOrderID(mOrder.getId());
		mTotalAmountValue = 0;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPrice() != null && items.get(i).getQty() != null) {
				mTotalAmountValue = mTotalAmountValue
						+ (items.get(i).getQty() * items.get(i).getPrice());
			}
		}
		mOrder.setTotalAmount(mTotalAmountValue);
		try {
			mOrder.save(mContext, true);
		} catch (GarmetixException e) {
			CrashReporter.saveCatchExceptions(e);
		}
	}

	/**
	 * Applies a dialog quantity to one order item. An itemId above 0 loads the stored item, 0
	 * creates a new one, and a negative id leaves item null so nothing happens. tv is the row
	 * whose middle text shows the new count; inView is not read.
	 */
	public void SaveAfterSelect(int qty, View inView, View tv, long itemId,
			long productId) {
		WebsysOrderItem item = null;
		mCheckforDeleteOrderITem = false;
		if (itemId > 0) {
			item = Garmetix.getDaoSession()
					.getWebsysOrderItemDao().load(itemId);
			mBeforeNumber = item.getQty().longValue();
		}
		if (itemId == 0) {
			item = new WebsysOrderItem();
			// This flag is set only for this call, so a new item with qty 0 is not removed.
			mCheckforDeleteOrderITem = true;
		}
		if (itemId > 0) {
			item = Garmetix.getDaoSession()
					.getWebsysOrderItemDao().load(itemId);
			
		}
		if (item != null) {
			item.setOrder_id(mOrder.getId());
			item.setProduct_spec_id(productId);
			// A positive qty is saved, the order total is recomputed and the row text is updated;
			// e.g. qty 3 shows "3" followed by the Snumber string.
			if (qty > 0) {
				item.setQty(Double.valueOf(qty));
				orderNumber = qty;
				try {
					item.save(mContext, true);
					setTextTotalAmount();
					TextView numbr = (TextView)tv
							.findViewById(R.id.listviewAdopter_middleUptext);
					numbr.setText(qty
									+ mContext.getResources().getString(
											R.string.Snumber));
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}
			}
			// qty 0 removes an existing item, while a new item with qty 0 is never saved; a
			// negative qty neither saves nor removes.
			if (qty == 0 && item != null && !mCheckforDeleteOrderITem) {
				try {
					item.remove(mContext);
					setTextTotalAmount();
				} catch (GarmetixException e) {
					CrashReporter.saveCatchExceptions(e);
				}

			}

			// Code 1 reports an order change; it is sent for any loaded or new item, even when
			// nothing was saved.
			ordertablistenr.orderchanged(1, null, null, null);
		}
	}
}
