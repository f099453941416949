/*
 * Supplies the fixed option lists for choosing a grade, a department, a major and a class,
 * building a new ArrayList on every call. getgrade and getdepartment take no input. getmajor and
 * getclass take a numeric string key, parse it with Integer.parseInt and switch on the result. The
 * keys in both switches begin with one of the four years that getgrade returns. Major keys add two
 * digits to the year, and class keys add two more digits to a major key.
 */
package com.talterio.db;

import java.util.ArrayList;
import java.util.List;

public class Choosedb {

	/** 年级代码 **/
	public static List<String> getgrade() {

		// Each call returns a fresh mutable list, so a caller can change it without affecting
		// later calls.
		List<String> list = new ArrayList<String>();
		list.add("2011");
		list.add("2012");
		list.add("2013");
		list.add("2014");
		return list;

	}

	/** 学系 **/
	public static List<String> getdepartment() {

		List<String> list = new ArrayList<String>();
		list.add("电子信息系");
		list.add("资源环境系");
		list.add("会计系");
		list.add("管理系");
		list.add("文法系");
		list.add("经济系");

		return list;
	}

	/** 专业代码 **/
	public static List<String> getmajor(String grade_department) {

		// A non-numeric or empty string makes Integer.parseInt throw NumberFormatException. A
		// number that matches no case returns an empty list. For example, "201203" falls into the
		// same group as 201103 and yields two entries.
		int i = Integer.parseInt(grade_department);
		List<String> list = new ArrayList<String>();
		switch (i) {
		case 201101:
		case 201201:
		case 201301:
		case 201401:
			list.add("计算机科学与技术");
			list.add("信息管理与信息系统");
			list.add("电子商务");
			break;
		case 201102:
		case 201202:
		case 201302:
		case 201402:
			list.add("勘查技术与工程");
			list.add("资源勘查工程");
			list.add("环境工程");
			break;
		case 201103:
		case 201203:
			list.add("会计学");
			list.add("财务管理");
			break;
		case 201104:
			list.add("工程管理");
			list.add("工商管理");
			list.add("市场营销");
			list.add("人力资源管理");
			list.add("物流管理");
			list.add("行政管理");
			list.add("劳动与社会保障专业");
			break;
		// This is the 201104 list without its second entry, which is why the two years cannot
		// share one case group.
		case 201204:
			list.add("工程管理");
			list.add("市场营销");
			list.add("人力资源管理");
			list.add("物流管理");
			list.add("行政管理");
			list.add("劳动与社会保障专业");
			break;
		case 201105:
		case 201205:
		case 201305:
		case 201405:
			list.add("法学");
			list.add("英语");
			list.add("广告学");
			break;
		case 201106:
		case 201206:
		case 201306:
		case 201406:
			list.add("国际经济与贸易");
			list.add("金融学");
			break;
		case 201303:
		case 201403:
			list.add("工商管理类");
			break;
		case 201304:
		case 201404:
			list.add("工程管理");
			list.add("公共管理类");
			break;

		}
		return list;
	}

	/** 班级代码 **/
	public static List<String> getclass(String grade_department_major) {
		// Parsing works as in getmajor: text that is not a number throws NumberFormatException,
		// and an unmatched key gives an empty list.
		int i = Integer.parseInt(grade_department_major);
		List<String> list = new ArrayList<String>();
		switch (i) {
		case 20110101:
		case 20110203:
		case 20110404:
		case 20110501:
		case 20110503:
		case 20110601:
		case 20120103:
		case 20120203:
		case 20120403:
		case 20120404:
		case 20120405:
		case 20120501:
		case 20120503:
		case 20130103:
		case 20130203:
		case 20130501:
		case 20130503:
		case 20140202:
		case 20140203:
		case 20140501:
		case 20140502:
		case 20140503:
			list.add("1 班");
			list.add("2 班");
			break;
		case 20110102:
		case 20110402:
		case 20110403:
		case 20110405:
		case 20110406:
		case 20110407:
		case 20120102:
		case 20120402:
		case 20120406:
		case 20120601:
			list.add("1 班");
			break;
		case 20110103:
		case 20110201:
		case 20130102:
		case 20130201:
		case 20130202:
		case 20140201:
		case 20140402:
			list.add("1 班");
			list.add("2 班");
			list.add("3 班");
			list.add("4 班");
			break;
		case 20110202:
		case 20110302:
		case 20110401:
		case 20110502:
		case 20120201:
		case 20120202:
		case 20120302:
		case 20120401:
		case 20120502:
		case 20130402:
		case 20130502:
		case 20140102:
		case 20140103:
			list.add("1 班");
			list.add("2 班");
			list.add("3 班");
			break;
		case 20110301:
			// Builds labels from j + " 班" for j from 1 to 20 because the loop stops before 21. The
			// later loops follow the same pattern with their own bound; for example, j < 9 gives
			// eight labels.
			for (int j = 1; j < 21; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20110602:
		case 20130602:
			for (int j = 1; j < 11; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20120101:
		case 20120602:
		case 20130101:
		case 20140101:
		case 20140601:
			for (int j = 1; j < 9; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20120301:
			for (int j = 1; j < 25; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20130301:
		case 20140301:
			for (int j = 1; j < 33; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20130401:
		case 20130601:
		case 20140401:
			for (int j = 1; j < 7; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;
		case 20140602:
			for (int j = 1; j < 17; j++) {
				String a = j + " 班";
				list.add(a);
			}
			break;

		}

		return list;
	}

}
