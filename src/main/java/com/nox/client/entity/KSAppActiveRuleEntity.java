package com.nox.client.entity;

/**
 * 充值赠送规则
 */
public class KSAppActiveRuleEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private Long rechargeMoney;
	private Long giftMoney;
	private Integer actStatus;

	public Long getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public Long getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(Long giftMoney) {
		this.giftMoney = giftMoney;
	}

	public Integer getActStatus() {
		return actStatus;
	}

	public void setActStatus(Integer actStatus) {
		this.actStatus = actStatus;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		return "KSAppActiveRuleEntity [rechargeMoney=" + rechargeMoney + ", giftMoney=" + giftMoney + ", actStatus=" + actStatus + "]";
	}
}
