/*
 * Carries the amounts that make up an order payment as boxed Double values, each null until set.
 * The fields have no access modifier, so classes in the same package can reach them without the
 * accessors. No arithmetic between the amounts is done here.
 */
package com.lanrono.passenger.entity;

/**
 * 支付方式
 * 
 *
 */
public class OrderPayMode {

	//订单费用 
	Double OrderMoney;
	//优惠券  
	Double CouponMoney;
	//代金券  
	Double VoucherMoney;
	//余额可抵金额
	Double Available;
	//乘客余额  
	Double YuMoney;
	//在线支付金额 
	Double OnlineMoney;

	/**
	 * Each getter returns a boxed Double that may be null; unboxing it straight to double throws
	 * NullPointerException.
	 */
	public Double getAvailable() {
		return Available;
	}

	public Double getCouponMoney() {
		return CouponMoney;
	}

	public Double getOnlineMoney() {
		return OnlineMoney;
	}

	public Double getOrderMoney() {
		return OrderMoney;
	}

	public Double getVoucherMoney() {
		return VoucherMoney;
	}

	public Double getYuMoney() {
		return YuMoney;
	}

	public void setAvailable(Double Available) {
		this.Available = Available;
	}

	public void setCouponMoney(Double CouponMoney) {
		this.CouponMoney = CouponMoney;
	}

	public void setOnlineMoney(Double OnlineMoney) {
		this.OnlineMoney = OnlineMoney;
	}

	public void setOrderMoney(Double OrderMoney) {
		this.OrderMoney = OrderMoney;
	}

	public void setVoucherMoney(Double VoucherMoney) {
		this.VoucherMoney = VoucherMoney;
	}

	public void setYuMoney(Double YuMoney) {
		this.YuMoney = YuMoney;
	}

	@Override
	public String toString() {
		// Only OrderMoney, VoucherMoney, YuMoney and OnlineMoney appear in the text, and null
		// amounts print as "null".
		return "OrderPayMode [OrderMoney=" + OrderMoney + ", VoucherMoney="
				+ VoucherMoney + ", YuMoney=" + YuMoney + ", OnlineMoney="
				+ OnlineMoney + "]";
	}
	
	

}
