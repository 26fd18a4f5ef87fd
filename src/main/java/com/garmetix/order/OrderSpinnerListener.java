/*
 * Single-method callback receiving three long ids named for a product, an order and a product
 * address.
 */
package com.garmetix.order;

public	  interface OrderSpinnerListener
{

	public void	SpinnerChange(long productid,long orderid,long intProductAddresId);

}
