package com.nox.client.entity;

/**
 * 余额
 */
public class KSBalanceEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Long balanceCoin;

	public Long getBalanceCoin() {
		return balanceCoin;
	}

	public void setBalanceCoin(Long balanceCoin) {
		this.balanceCoin = balanceCoin;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		return "KSBalanceEntity [balanceCoin=" + balanceCoin + "]";
	}
}
