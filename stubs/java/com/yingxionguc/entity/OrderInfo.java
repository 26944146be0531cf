// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc.entity;

public class OrderInfo {

	private String	cpOrderID, goodsName, goodsDesc, quantifier, goodsID, callbackUrl, extrasParams;
	private int		count;
	private double	price, amount;

	public void setCpOrderID(String v)		{ cpOrderID = v; }
	public void setGoodsName(String v)		{ goodsName = v; }
	public void setGoodsDesc(String v)		{ goodsDesc = v; }
	public void setQuantifier(String v)		{ quantifier = v; }
	public void setCount(int v)				{ count = v; }
	public void setPrice(double v)			{ price = v; }
	public void setAmount(double v)			{ amount = v; }
	public void setGoodsID(String v)		{ goodsID = v; }
	public void setCallbackUrl(String v)	{ callbackUrl = v; }
	public void setExtrasParams(String v)	{ extrasParams = v; }

	public String getCpOrderID() {
		return cpOrderID;
	}

	@Override
	public String toString() {
		return "order=" + cpOrderID + " goods=" + goodsID + "/" + goodsName + " (" + goodsDesc + ") " + count + quantifier
				+ " x " + price + " = " + amount + " callback=" + callbackUrl + " extras=" + extrasParams;
	}
}
