package com.drabelor.bap.formulary;

import java.util.Calendar;

/**
 * Calcolo della Pasqua (algoritmo di Gauss per il calendario gregoriano)
 * e del Lunedi' dell'Angelo.
 */
public class EasterDay {

	private static final EasterDay instance = new EasterDay();

	/**
	 * Costruttore
	 */
	private EasterDay() {
		super();
	}

	public static EasterDay getInstance() {
		return instance;
	}

	/**
	 * Domenica di Pasqua dell'anno
	 */
	public Calendar easter(int year) {
		int a = year % 19;
		int b = year / 100;
		int c = year % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		int month = (h + l - 7 * m + 114) / 31;
		int day = ((h + l - 7 * m + 114) % 31) + 1;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	/**
	 * Lunedi' dell'Angelo (il giorno dopo Pasqua)
	 */
	public Calendar angel(int year) {
		Calendar calendar = easter(year);
		calendar.add(Calendar.DATE, 1);
		return calendar;
	}

}
