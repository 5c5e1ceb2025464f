package com.telvovex.sdk.payment.request;

import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

/**
 * One page of the locally stored deal logs: the page asked for (from 1) and its size, and the
 * records found with the total count.
 */
public final class DealLogRequest {

	private int page;
	private int pageSize;
	private int totalCount;
	private List<KSDealLogEntity> records;

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setPageIndex(int page) {
		setPage(page);
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final List<KSDealLogEntity> getRecords() {
		return records;
	}

	public final List<KSDealLogEntity> getDeals() {
		return records;
	}

	public final void setRecords(List<KSDealLogEntity> records) {
		this.records = records;
	}
}
