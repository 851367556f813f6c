/*
 * Orders URLBean entries by their weight string, read as an int, with the highest first; main
 * builds six sample entries and prints the sorted list.
 */
package com.lanberio.util;

import com.lanberio.configure.URLBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtil {

	public static void sort(ArrayList<URLBean> list) {
		if (list == null) {
			return;
		}
		int size = list.size();
		if (size == 0) {
			return;
		}
		Collections.sort(list, new Comparator<URLBean>() {

			@Override
			public int compare(URLBean o1, URLBean o2) {
				try {
					// A weight that does not parse as an int prints a stack trace, and the pair is
					// reported as equal by returning 0.
					int value1 = Integer.parseInt(o1.weight);
					int value2 = Integer.parseInt(o2.weight);
					if (value1 > value2) {
						return -1;
					}

					// Comparing in reverse gives descending order: the weights 0, 10, ..., 50
					// built in main come out as 50, 40, ..., 0.
					return value1 < value2 ? 1 : 0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return 0;
				}
			}

		});
	}

	public static void main(String[] args) {
		ArrayList<URLBean> list = new ArrayList<URLBean>();
		for (int i = 0; i < 6; i++) {
			URLBean url = new URLBean();
			url.url = "www";
			url.weight = "" + i * 10;
			list.add(url);

		}
		SortUtil.sort(list);
		System.out.println(list);
	}
}
