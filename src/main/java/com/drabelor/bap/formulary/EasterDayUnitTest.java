/*
 * Prints easter and angel from the shared EasterDay instance for 2008, 2009 and 2010, with each
 * returned Calendar formatted as day.month.year.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EasterDayUnitTest {

	public static void main(String[] args) throws Exception {
		// This is the same pattern as Calculable.PATTERN_DATE_EUR, so the output reads like the
		// formula results.
		String DATE_FORMAT = "dd.MM.yyyy";	
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        
        Calendar data2010 = EasterDay.getInstance().easter(2010);
        Calendar data2009 = EasterDay.getInstance().easter(2009);
        Calendar data2008 = EasterDay.getInstance().easter(2008);

        Calendar data2010a = EasterDay.getInstance().angel(2010);
        Calendar data2009a = EasterDay.getInstance().angel(2009);
        Calendar data2008a = EasterDay.getInstance().angel(2008);
        
        System.out.println("2008 "+sdf.format(data2008.getTime()));
        System.out.println("2008a "+sdf.format(data2008a.getTime()));
        System.out.println("2009 "+sdf.format(data2009.getTime()));
        System.out.println("2009a "+sdf.format(data2009a.getTime()));
        System.out.println("2010 "+sdf.format(data2010.getTime()));
        System.out.println("2010a "+sdf.format(data2010a.getTime()));
	}

}
