package com.drabelor.bap.formulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.formulary.calendar.Configuration;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormularyTest {

  private static final SimpleDateFormat EUR = new SimpleDateFormat(Calculable.PATTERN_DATE_EUR);

  @BeforeClass
  public static void calendar() {
    Configuration.setBase();
  }

  @Test
  public void computesEveryFormulaOfTheMap() throws Exception {
    Formulary formulary = new Formulary();
    for (FormulasMap c : FormulasMap.values()) {
      String value = formulary.computes(c.getCode());
      String pattern = c == FormulasMap.CT ? "\\d\\d:\\d\\d" : "\\d\\d\\.\\d\\d\\.\\d{4}";
      assertTrue(c.getCode() + "=" + value, value.matches(pattern));
    }
    Calendar last = Calendar.getInstance();
    last.set(Calendar.DATE, last.getActualMaximum(Calendar.DATE));
    assertEquals(EUR.format(last.getTime()), formulary.computes("CmLcd"));
  }

  @Test
  public void refusesUnknownOrMissingCode() throws Exception {
    Formulary formulary = new Formulary();
    for (String code : new String[] { "Xyz", null }) {
      try {
        formulary.computes(code);
        fail(code);
      } catch (FormularyException expected) {
      }
    }
  }

  @Test
  public void holidaysWeekendAndEaster() {
    CalendarFormulary cf = CalendarFormulary.getInstance();
    assertTrue(cf.isHoliday(day(2010, Calendar.JANUARY, 1)));      // venerdi', primo dell'anno
    assertTrue(cf.isHoliday(day(2010, Calendar.AUGUST, 1)));       // domenica
    assertTrue(cf.isHoliday(day(2010, Calendar.APRIL, 5)));        // lunedi' dell'Angelo
    assertFalse(cf.isHoliday(day(2010, Calendar.AUGUST, 2)));      // lunedi' lavorativo
    assertEquals(1, cf.dayOfWeekEUR(day(2010, Calendar.AUGUST, 2)));
    assertEquals(7, cf.dayOfWeekEUR(day(2010, Calendar.AUGUST, 1)));
  }

  @Test
  public void lastDayOfMonthLeavesItsArgument() {
    Calendar february = day(2008, Calendar.FEBRUARY, 10);
    assertEquals(29, CalendarFormulary.getInstance().lastDayOfMonth(february).get(Calendar.DATE));
    assertEquals(10, february.get(Calendar.DATE));
  }

  @Test
  public void easterAndEasterMonday() {
    String[][] expected = { { "2008", "23.03.2008", "24.03.2008" }, { "2009", "12.04.2009", "13.04.2009" },
        { "2010", "04.04.2010", "05.04.2010" } };
    for (String[] e : expected) {
      int year = Integer.parseInt(e[0]);
      assertEquals(e[1], EUR.format(EasterDay.getInstance().easter(year).getTime()));
      assertEquals(e[2], EUR.format(EasterDay.getInstance().angel(year).getTime()));
    }
  }

  private static Calendar day(int year, int month, int date) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month, date);
    return c;
  }
}
