/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.export;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Esporta le righe di un result set come testo, una riga alla volta verso {@link #printRow(String)}:
 * a colonne separate dal delimitatore, oppure tabulare (colonne a larghezza fissa).
 */
public abstract class ExportHandler {

  private boolean header;
  private boolean headerSeparator;
  private boolean tabular;
  private char characterDelimiter = ';';

  protected abstract void printRow(String row);

  public void setHeader(boolean header) {
    this.header = header;
  }

  public void setHeaderSeparator(boolean headerSeparator) {
    this.headerSeparator = headerSeparator;
  }

  public void setTabular(boolean tabular) {
    this.tabular = tabular;
  }

  public void setCharacterDelimiter(char characterDelimiter) {
    this.characterDelimiter = characterDelimiter;
  }

  /** Esporta tutti i result set prodotti dall'istruzione gia' eseguita. */
  public void export(Statement statement) throws SQLException {
    ResultSet rs = statement.getResultSet();
    while (rs != null) {
      export(rs);
      rs.close();
      rs = statement.getMoreResults() ? statement.getResultSet() : null;
    }
  }

  public void export(ResultSet rs) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int columns = md.getColumnCount();
    List<String[]> rows = new ArrayList<String[]>();
    int[] widths = new int[columns];
    String[] names = new String[columns];
    for (int i = 0; i < columns; i++) {
      names[i] = md.getColumnLabel(i + 1);
      widths[i] = names[i].length();
    }
    while (rs.next()) {
      String[] row = new String[columns];
      for (int i = 0; i < columns; i++) {
        String value = rs.getString(i + 1);
        row[i] = value == null ? "" : value;
        widths[i] = Math.max(widths[i], row[i].length());
      }
      rows.add(row);
    }
    if (header) {
      printRow(format(names, widths));
      if (headerSeparator) {
        String[] line = new String[columns];
        for (int i = 0; i < columns; i++)
          line[i] = new String(new char[widths[i]]).replace('\0', '-');
        printRow(format(line, widths));
      }
    }
    for (String[] row : rows)
      printRow(format(row, widths));
  }

  private String format(String[] values, int[] widths) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0)
        text.append(tabular ? " " : String.valueOf(characterDelimiter));
      text.append(values[i]);
      if (tabular)
        for (int j = values[i].length(); j < widths[i]; j++)
          text.append(' ');
    }
    return text.toString();
  }
}
