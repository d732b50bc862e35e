/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Una pagina di righe di una lista paginata, con i dati della paginazione e proprieta' aggiuntive.
 */
public class Page<T> implements Serializable {
  private static final long serialVersionUID = 1L;

  @SuppressWarnings("rawtypes")
  public static final Page EMPTY_PAGE = new Page(new ArrayList());

  private final List<T> rows;
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private int firstRow;
  private int lastRow;
  private int pageNumber;
  private int pageSize;
  private int totalPages;
  private int totalRows;

  public Page(List<T> rows) {
    this.rows = rows;
  }

  public List<T> getRows() {
    return rows;
  }

  public void putProperty(String name, Object value) {
    properties.put(name, value);
  }

  public void setFirstRow(int firstRow) {
    this.firstRow = firstRow;
  }

  public void setLastRow(int lastRow) {
    this.lastRow = lastRow;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }

  public int getTotalRows() {
    return totalRows;
  }

  public void setTotalRows(int totalRows) {
    this.totalRows = totalRows;
  }
}
