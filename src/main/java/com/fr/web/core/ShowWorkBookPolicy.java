/*
 * Lets a SessionIDInfor's Source choose how its WorkBook becomes pages; Execute, the policy every
 * ReportletPath uses, runs the WorkBook with the session's merged parameters.
 */
package com.fr.web.core;

import com.fr.report.ReportPage;
import com.fr.report.WorkBook;

import java.util.Map;

/**
 * How a session turns its WorkBook into pages.
 */
public abstract class ShowWorkBookPolicy {
	public abstract ReportPage[] execute(WorkBook workBook, Map parameters) throws Exception;

	/**
	 * Executes the WorkBook with the parameters.
	 */
	public static class Execute extends ShowWorkBookPolicy {
		public ReportPage[] execute(WorkBook workBook, Map parameters) throws Exception {
			return workBook.execute(parameters);
		}
	}
}
