package com.talsaria.xgx.util;

public class AlgorithmUtil {
	
	
	/**
	 * 快排<br/>
	 * Description:
	 * @param seq
	 * @param low
	 * @param high
	 */
	public static void quicksort(long[] seq, int low, int high) {
		// Sorts seq[low..high] in place with both bounds inclusive; call with (a, 0, a.length -
		// 1). The first element is the pivot, smaller values move left of it, equal ones stay
		// right.
		if (low < high) {
			int pivotPoint = low;
			long s = seq[low];
			for (int i = low + 1; i <= high; i++) {
				if (seq[i] < s) {
					pivotPoint++;
					swap(seq, pivotPoint, i);
				}
			}
			swap(seq, low, pivotPoint);
			quicksort(seq, low, pivotPoint - 1);
			quicksort(seq, pivotPoint + 1, high);
		}

	}

	/**
	 * 交换<br/>
	 * Description:
	 * @param arr
	 * @param i
	 * @param j
	 */
	public static void swap(long[] arr, int i, int j) {
		long tmp;
		tmp = arr[i];
		arr[i] = arr[j];
		arr[j] = tmp;
	}
	

}
