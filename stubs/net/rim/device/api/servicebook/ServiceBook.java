// Stand-in for the handset's API, not that product: the service book, from device.servicebook: records "cid,uid,name[,invalid][,disabled]" separated by ';' (default: empty).
package net.rim.device.api.servicebook;

import java.util.StringTokenizer;

public class ServiceBook {
	private ServiceBook() {
	}

	public static ServiceBook getSB() {
		return new ServiceBook();
	}

	public ServiceRecord[] getRecords() {
		StringTokenizer records = new StringTokenizer(System.getProperty("device.servicebook", ""), ";");
		ServiceRecord[] book = new ServiceRecord[records.countTokens()];
		for (int i = 0; i < book.length; i++) {
			book[i] = new ServiceRecord(records.nextToken().split(","));
		}
		return book;
	}
}
