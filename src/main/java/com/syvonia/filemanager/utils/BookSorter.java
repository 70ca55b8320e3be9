/*
 * Orders string arrays case-insensitively by element 0, then by element 1 on a tie, so {"b","x"}
 * sorts after {"B","a"}.
 */
package com.syvonia.filemanager.utils;

import java.util.Comparator;

public class BookSorter implements Comparator<String[]>{

	public int compare(String[] obj1, String[] obj2) {

		int resultado = obj1[0].compareToIgnoreCase(obj2[0]);		
		if(resultado==0) {
			resultado = obj1[1].compareToIgnoreCase(obj2[1]);
		}		
		return resultado;
	}

}
