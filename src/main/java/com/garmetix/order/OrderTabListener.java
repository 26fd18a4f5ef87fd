/*
 * Order-change callback; the invoice adapter passes code 2 on entering delete mode and code 1
 * after a quantity edit, with null for the other arguments.
 */
package com.garmetix.order;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RelativeLayout;

public	  interface OrderTabListener
{

	public void	orderchanged(int barCodeOK,Dialog ScanDialog,ListView listView,RelativeLayout m_RelativeLayout);


}
