/*
 * Builds an HTML report of the differences between two versions of a job from the result sets that
 * one callable statement returns. compare reads the statement's results in a fixed order: job
 * fields, steps, condition codes, data definitions, then four more item lists. It hands each
 * ResultSet to a private compareX method that turns its rows into a nested HtmlFactory table. Each
 * list table marks a row with -, + or ! from the Verifier read off a sign column, and shows the
 * two versions' values side by side through inherited cell helpers. The tables are stacked as rows
 * of one outer table, whose markup is returned as a string, and main runs one comparison and saves
 * it to a file.
 */
package com.drabelor.bap.components.designer.comparator;

import com.drabelor.bap.components.designer.comparator.Comparator.Verifier;
import com.drabelor.bap.components.designer.dao.JobDAOImpl;
import com.drabelor.bap.components.util.HtmlFactory;
import com.drabelor.bap.components.util.HtmlFactory.Tag;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.datasource.DataSourceImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Customized comparator class for job.
 * It creates a (long) HTML table with the compared values of the job's fields.
 * 
 * The comparison of the job begins with a callable statement that returns all
 * the results.
 * Each ResultSet is read for relevant differences and converted to an HTML
 * table.
 * The 8 ResultSets (JOB, STEP, CONDITION CODES, DDs, LCs, LCVs, CARDS, CARD RELATIONS) are
 * presented in this order. */
public class JobComparator extends AbstractComparator {

    /**
     * Inline CSS for every section table, including the job table; it gives full width and
     * collapsed silver borders.
     */
    private static final String TABLE_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"";
    /**
     * Title style for the list sections, used in a cell that spans all columns; compareJob uses
     * the inherited TITLE_ATTR instead.
     */
    private static final String TITLE_ATTR2 = "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%;\"";
    /**
     * Header-cell style for the column labels that each list table writes once, before its first
     * data row.
     */
    private static final String CELLHEAD_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"";
    /**
     * Plain data-cell style; callers append extra attributes such as " align=center" to it for the
     * sign column.
     */
    private static final String CELL_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"";
    /**
     * Read-only five-row textareas used by compareJbc to show the two full card texts when they
     * differ.
     */
    private static final String AREA_ATTR = "readonly=\"readonly\" style=\"font-size:11px; width:100%\" rows=\"5\"";

    /** Compare all the item collected in the resultset
     * @param ps a procedure that returns a result set array.
     * @return an horrible table with the differences */
    @Override
    public String compare(CallableStatement ps) throws SQLException {
        // The first result holds the job row itself, so it must be read before getMoreResults
        // moves the statement on.
        ResultSet rs = ps.getResultSet();
        
        // Outer fixed-width table; each non-null section table becomes one single-cell row of it,
        // in the order of the fields below.
        Tag bigTable = HtmlFactory.table("style=\"width: 668px;\"");
        
        // Each table stays null unless its result set was reached, and a null table is left out of
        // the output.
        Tag jobTable = null;
        Tag stepTable = null;
        Tag condCodTable = null;
        Tag ddTable = null;
        Tag jenTable = null;
        Tag jevTable = null;
        Tag jbcTable = null;
        Tag jcvTable = null;
        
        try {
            // When the first result set has no row, no later result is read at all and only the
            // fallback message is rendered.
            if(rs.next()) {
                jobTable = compareJob(rs);
                // By JDBC default, getMoreResults closes the current result set before moving to
                // the next one. Each compareX call must therefore finish reading its rows before
                // the next call, and the order of these calls fixes which reader gets which result
                // set. Once it returns false, the later checks leave their tables null.
                if(ps.getMoreResults()) {
                    stepTable = compareStep(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    condCodTable = compareCondCod(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    ddTable = compareDD(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    jenTable = compareJen(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    jevTable = compareJev(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    jbcTable = compareJbc(ps.getResultSet());
                }
                if(ps.getMoreResults()) {
                    jcvTable = compareJcv(ps.getResultSet());
                }
            }
        }
        finally {
            // Closes the first result set even when a compareX call throws, so the SQLException
            // still reaches the caller without leaking it.
            DAOHelper.closeIgnoringException(rs);
        }
        
        // A missing job table means the procedure returned no job row; a fixed message then takes
        // its place so the output is never an empty table.
        if(jobTable != null) 
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(jobTable)));
        else
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().add("Ooops... this is embarassing!")));
        // The remaining sections follow the order in which their result sets were read, and a null
        // table is skipped without a placeholder.
        if(stepTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(stepTable)));
        if(condCodTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(condCodTable)));
        if(ddTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(ddTable)));
        if(jenTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(jenTable)));
        if(jevTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(jevTable)));
        if(jbcTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(jbcTable)));
        if(jcvTable != null)
            bigTable.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(jcvTable)));

        // The whole report is serialized here in one step; the nested Tag objects are not kept
        // after this call.
        return bigTable.toString();
    }
    
    /** Returns a table with the differences of a job */
    private Tag compareJob(ResultSet rs) throws SQLException {
        // Only fields whose flag column reports a difference get a row, so an unchanged job shows
        // just its title row with the name from column 1.
        Tag div = HtmlFactory.table(TABLE_ATTR);
        div.addChild(HtmlFactory.row()
              .addChild(HtmlFactory.cell().addChild(HtmlFactory.div(TITLE_ATTR).addChild("Job " + rs.getString(1)))));
        // Each field uses three columns: the two versions at 4+3k and 5+3k, and the flag at 6+3k.
        // For example, k=0 gives Descrizione from 4 and 5 with flag 6, and k=16 gives Multiplo rc
        // from 52 and 53 with flag 54, so 17 fields are checked.
        if(notEqual(rs.getString(6)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Descrizione", rs.getString(4), rs.getString(5)))));
        if(notEqual(rs.getString(9)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Note", rs.getString(7), rs.getString(8)))));
        if(notEqual(rs.getString(12)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Cond Code", rs.getString(10), rs.getString(11)))));
        if(notEqual(rs.getString(15)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Cond Code Oper", rs.getString(13), rs.getString(14)))));
        if(notEqual(rs.getString(18)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Link doc", rs.getString(16), rs.getString(17)))));
        // Flag-like fields pass both values through boolStar before display, while text fields go
        // to hTab as read.
        if(notEqual(rs.getString(21)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Immediato", boolStar(rs.getString(19)), boolStar(rs.getString(20))))));
        // The period codes of both versions are turned into words by period before display.
        if(notEqual(rs.getString(24)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Periodicit&agrave;", period(rs.getString(22)), period(rs.getString(23))))));
        if(notEqual(rs.getString(27)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Festivi", boolStar(rs.getString(25)), boolStar(rs.getString(26))))));
        if(notEqual(rs.getString(30)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Limite orario", rs.getString(28), rs.getString(29)))));
        if(notEqual(rs.getString(33)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Procedura", rs.getString(31), rs.getString(32)))));
        if(notEqual(rs.getString(36)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Aggiorna", boolStar(rs.getString(34)), boolStar(rs.getString(35))))));
        if(notEqual(rs.getString(39)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Esecuzione utente", boolStar(rs.getString(37)), boolStar(rs.getString(38))))));
        if(notEqual(rs.getString(42)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Multiplo", boolStar(rs.getString(40)), boolStar(rs.getString(41))))));
        if(notEqual(rs.getString(45)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Attesa duplicato", rs.getString(43), rs.getString(44)))));
        if(notEqual(rs.getString(48)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Stampa auto", boolStar(rs.getString(46)), boolStar(rs.getString(47))))));
        if(notEqual(rs.getString(51)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Nascosto", boolStar(rs.getString(49)), boolStar(rs.getString(50))))));
        if(notEqual(rs.getString(54)))
            div.addChild(HtmlFactory.row().addChild(HtmlFactory.cell().addChild(hTab("Multiplo rc", rs.getString(52), rs.getString(53)))));
            
        // The returned table can hold only the title row when every flag reports equality; it is
        // never null.
        return div; 
    }

    /** Returns a table with the differences of the steps of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareStep(ResultSet rs) throws SQLException {
        // Step rows read their name from column 3 or 4 and the sign from column 5, then three
        // value pairs.
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        // The title cell spans all columns so the section heading stretches across the header row
        // below it.
        table.addChild(HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Step"))));
        
        Tag row;
        Verifier eye;
        
        // The column header row is written only when there is at least one row; otherwise a single
        // "-" row is added instead.
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("programma"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("ordine"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("argomenti"));
            
            table.add(row);
                        
            // A do-while is used because the rs.next() above has already moved onto the first row,
            // which would otherwise be skipped.
            do { 
                // Column 5 holds the sign that Verifier.bySign turns into the state that picks the
                // name column and marker.
                eye = Verifier.bySign(rs.getString(5));
                     
                row = HtmlFactory.row();
                // A removed item exists only in the version of column 4, so its name comes from
                // there. Added and changed items take their name from column 3.
                switch(eye) {
                case REMOVED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    break;
                // Any state other than REMOVED or ADDED falls here and is shown with "!".
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                }

                // The pairs 6/7, 9/10 and 12/13 fill programma, ordine and argomenti; columns 8
                // and 11 are not read here.
                row.addChild(coupleCell(rs.getString(6), rs.getString(7)));
                
                row.addChild(coupleCell(rs.getString(9), rs.getString(10)));
                                
                row.addChild(coupleCell(rs.getString(12), rs.getString(13)));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            // An empty result set still yields a titled table with one "-" row, so the section
            // stays visible in the report.
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }

    /** Returns a table with the differences of the condition codes of a job. 
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareCondCod(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        table.addChild(HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Condition Code"))));
        
        Tag row;
        Verifier eye;
        
        // Condition-code rows take the sign from column 5 and their values from the consecutive
        // pairs 6/7, 8/9 and 10/11.
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("code"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("oper"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("referback"));
            
            table.add(row);
                        
            do { 
                // Same sign handling as compareStep: the name comes from column 4 for REMOVED and
                // from column 3 otherwise.
                eye = Verifier.bySign(rs.getString(5));
                     
                row = HtmlFactory.row();
                switch(eye) {
                case REMOVED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                }

                // The pairs fill code, oper and referback in header order.
                row.addChild(coupleCell(rs.getString(6), rs.getString(7)));
                
                row.addChild(coupleCell(rs.getString(8), rs.getString(9)));
                                
                row.addChild(coupleCell(rs.getString(10), rs.getString(11)));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }
    
    /** Returns a table with the differences of the data definitions of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareDD(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        // Data-definition rows have a compound name and the sign in column 9, not column 5.
        table.addChild(HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Data Definition"))));
        
        Tag row;
        Verifier eye;
        
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("dsname"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("dispotition"));
            
            table.add(row);
                        
            do { 
                // The sign sits in column 9 here because columns 3 to 8 hold the three name parts
                // for both versions.
                eye = Verifier.bySign(rs.getString(9));
                     
                row = HtmlFactory.row();
                switch(eye) {
                case REMOVED:
                    // A removed item joins the trimmed columns 4, 6 and 8 with dots; for example
                    // "A ", "B" and "C" give "A.B.C".
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4).trim() + "." + rs.getString(6).trim() + "." + rs.getString(8).trim()))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    break;
                case ADDED:
                    // Added and changed items build the same dotted name from the trimmed columns
                    // 3, 5 and 7.
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3).trim() + "." + rs.getString(5).trim() + "." + rs.getString(7).trim()))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3).trim() + "." + rs.getString(5).trim() + "." + rs.getString(7).trim()))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                }

                // The pair 10/11 fills dsname; column 12 is not read.
                row.addChild(coupleCell(rs.getString(10), rs.getString(11)));

                // The pair 13/14 is passed through disposition, so the known codes show as words
                // and any other non-null code shows as a blank cell.
                row.addChild(coupleCell(disposition(rs.getString(13)), disposition(rs.getString(14))));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }
    
    /** Returns a table with the differences of the listenames of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareJen(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        // This section has a single descrizione column, filled by coupleCellV rather than a
        // two-column pair.
        table.addChild(HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Liste chiuse"))));
        
        Tag row;
        Verifier eye;
        
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("descrizione"));
            
            table.add(row);
                        
            do { 
                // The sign is read from column 5, with names in columns 3 and 4, as in
                // compareStep.
                eye = Verifier.bySign(rs.getString(5));
                     
                row = HtmlFactory.row();
                switch(eye) {
                case REMOVED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                }

                // coupleCellV receives both versions' descriptions (columns 6 and 7) and the cell
                // style, and fills the one descrizione header column.
                row.addChild(coupleCellV(rs.getString(6), rs.getString(7), CELL_ATTR));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            // An empty result set gets one "-" row under the title, as in the other sections.
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }
    
    /** Returns a table with the differences of the listename values of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareJev(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        table.addChild(HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Valori liste chiuse"))));
        
        Tag row;
        Verifier eye;
        
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("valore"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("descrizione"));
            
            table.add(row);
                        
            do { 
                // The sign is in column 7 because the row name takes two columns from each
                // version.
                eye = Verifier.bySign(rs.getString(7));
                     
                row = HtmlFactory.row();
                switch(eye) {
                case REMOVED:
                    // A removed value is labelled with the trimmed column 4, a dot, then column 6
                    // untrimmed; added and changed values use columns 3 and 5 the same way.
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4).trim() + "." + rs.getString(6)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3).trim() + "." + rs.getString(5)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3).trim() + "." + rs.getString(5)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                }

                // The descriptions of the two versions come from columns 8 and 9.
                row.addChild(coupleCellV(rs.getString(8), rs.getString(9), CELL_ATTR));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=10 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }
    
    /** Returns a table with the differences of the jobcards of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareJbc(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        // The span of 21 equals the column count of the header below: nome, the sign and
        // descrizione take 1 each, and nine pair headers take 2 each, so 3 + 18 = 21.
        table.addChild(HtmlFactory.row()
                       .addChild(HtmlFactory.cell("colspan=21").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Schede Job"))));
        
        Tag row;
        Verifier eye;
        
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("descrizione"));
            // The pair headers line up, in order, with the value pairs 9/10, 12/13, 15/16, 18/19,
            // 21/22, 24/25, 27/28, 30/31 and 33/34 read per row.
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("maschera"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("obbl"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("stream"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("ripetiz"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("tipo"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("valore"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("lista"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("clonabile"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("priorit&agrave;"));
            
            table.add(row);
                        
            do { 
                // The sign is read from column 5, and names come from column 3 or 4 as in the
                // other list sections.
                eye = Verifier.bySign(rs.getString(5));
             
                // Reset for each row; it decides whether the full card texts are appended below
                // this row.
                boolean stream = false;
                
                row = HtmlFactory.row();
                switch(eye) {
                case REMOVED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    // For a removed card, only the version in column 16 exists, so only its stream
                    // flag is checked.
                    stream = boolExpStar(rs.getString(16));
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    // For an added card, only the stream flag of column 15 is checked.
                    stream = boolExpStar(rs.getString(15));
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                    // For a changed card, the row counts as a stream card when either version has
                    // the flag set.
                    stream = boolExpStar(rs.getString(15));
                    stream = stream || boolExpStar(rs.getString(16));
                }

                // Descriptions of both versions (columns 6 and 7) go into the single descrizione
                // column.
                row.addChild(coupleCellV(rs.getString(6), rs.getString(7), CELL_ATTR));

                row.addChild(coupleCell(rs.getString(9), rs.getString(10)));
                
                row.addChild(coupleCell(boolStar(rs.getString(12)), boolStar(rs.getString(13))));

                // Columns 15 and 16 are both shown here through boolStar and checked above through
                // boolExpStar to decide on the extra text row.
                row.addChild(coupleCell(boolStar(rs.getString(15)), boolStar(rs.getString(16))));

                row.addChild(coupleCell(rs.getString(18), rs.getString(19)));
                
                // The card type codes of both versions are turned into words by cardType.
                row.addChild(coupleCell(cardType(rs.getString(21)), cardType(rs.getString(22))));
                
                row.addChild(coupleCell(rs.getString(24), rs.getString(25)));
                
                row.addChild(coupleCell(rs.getString(27), rs.getString(28)));
                
                row.addChild(coupleCell(rs.getString(30), rs.getString(31)));
                
                row.addChild(coupleCell(rs.getString(33), rs.getString(34)));
                
                // The summary row is added first, so the optional row with both card texts appears
                // directly beneath it. That row is added only for stream cards whose sign in
                // column 38 is not equal, and it shows columns 36 and 37 in textareas spanning all
                // 21 columns.
                table.add(row);
                
                //If is a stream card and standard card are NOT equals, write both 
                if(stream && !Verifier.bySign(rs.getString(38)).isEqual()) 
                    table.add(
                              HtmlFactory.row()
                                         .addChild(coupleCellV(HtmlFactory.textarea(AREA_ATTR).addChild(rs.getString(36)).toString(), 
                                                               HtmlFactory.textarea(AREA_ATTR).addChild(rs.getString(37)).toString(),
                                                               "colspan=21"))
                    );
            } while(rs.next());
        }
        else {
            // The "-" row of an empty set spans the same 21 columns as the title.
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=21 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }
        
        return table;
    }

    /** Returns a table with the differences of the jobcard relations of a job.
     * The first column holds the item name, the second its sign:<br /> 
     * <li>- for removed items</li>
     * <li>+ for added items</li>
     * <li>! for changed items</li> */
    private Tag compareJcv(ResultSet rs) throws SQLException {
        Tag table = HtmlFactory.table(TABLE_ATTR);
        
        // The title spans 28 columns, while the header below has one fixed column each for nome,
        // the sign and relazione, plus the two-column filler pair.
        table.addChild(HtmlFactory.row()
                       .addChild(HtmlFactory.cell("colspan=28").addChild(HtmlFactory.div(TITLE_ATTR2).addChild("Relazioni schede"))));
        
        Tag row;
        Verifier eye;
        
        if(rs.next()) {
            row = HtmlFactory.row();
            
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("nome"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("&nbsp;"));
            row.add(HtmlFactory.cellHead(CELLHEAD_ATTR).addChild("relazione"));
            row.add(HtmlFactory.cellHead("colspan=2 " + CELLHEAD_ATTR).addChild("filler"));
            
            table.add(row);
                        
            do { 
                // The sign is read from column 5, with names in columns 3 and 4.
                eye = Verifier.bySign(rs.getString(5));
                
                row = HtmlFactory.row();
                // Built by every switch branch from four columns of one version; it fills the
                // single relazione cell.
                String relation = null;
                switch(eye) {
                case REMOVED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(4)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("-"));
                    // A removed relation is built from columns 7, 10, 13 and 16; for example "X",
                    // "1", "Y" and "2" give "X (1).Y#2".
                    relation = rs.getString(7) + " (" + rs.getString(10) + ")." + rs.getString(13) + "#" + rs.getString(16);
                    break;
                case ADDED:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("+"));
                    // An added relation takes the same format from columns 6, 9, 12 and 15.
                    relation = rs.getString(6) + " (" + rs.getString(9) + ")." + rs.getString(12) + "#" + rs.getString(15);
                    break;
                default:
                    row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(rs.getString(3)))
                       .addChild(HtmlFactory.cell(CELL_ATTR + " align=center").addChild("!"));
                    // A changed relation uses the same columns as a removed one (7, 10, 13 and
                    // 16), while its name still comes from column 3.
                    relation = rs.getString(7) + " (" + rs.getString(10) + ")." + rs.getString(13) + "#" + rs.getString(16);
                }
                
                // Only one version of the relation is shown, so this is a plain cell rather than a
                // coupleCell pair.
                row.addChild(HtmlFactory.cell(CELL_ATTR + "").addChild(relation));

                // The filler values of both versions come from columns 18 and 19.
                row.addChild(coupleCell(rs.getString(18), rs.getString(19)));
                
                table.add(row);
            } while(rs.next());
        }
        else {
            row = HtmlFactory.row().addChild(HtmlFactory.cell("colspan=28 " + CELL_ATTR).addChild("-"));
            table.add(row);
        }

        return table;
    }
    
    /* Utility method */
    /** Format the period */
    private String period(String period) {
        // The comparisons are written with the literal first, so a null argument fails each one
        // and reaches the null check below.
        if("I".equals(period))
            return "prenotazione";
        if("G".equals(period))
            return "giornaliero";
        if("S".equals(period))
            return "settimanale";
        if("M".equals(period))
            return "mensile";
        // Null is passed through as null rather than turned into a blank cell.
        if(period == null)
            return null;
        // Any other code, the empty string included, becomes a non-breaking space so the table
        // cell is not empty.
        return "&nbsp;";
    }
    
    /** Format the disposition */
    private String disposition(String disposition) {
        // The same lookup pattern as period: four known codes map to words, null stays null, and
        // everything else becomes "&nbsp;".
        if("01".equals(disposition))
            return "condiviso";
        if("03".equals(disposition))
            return "esclusivo";
        if("05".equals(disposition))
            return "nuovo";
        if("07".equals(disposition))
            return "accodamento";
        if(disposition == null)
            return null;
        return "&nbsp;";
    }
    
    /** Format the card type */
    private String cardType(String type) {
        // Nine known card type codes map to labels; matching is exact and case-sensitive, so
        // lowercase codes fall through to "&nbsp;".
        if("MSK".equals(type))
            return "maschera";
        if("DAT".equals(type))
            return "data";
        if("TIM".equals(type))
            return "ora";
        if("FOR".equals(type))
            return "formula";
        if("LIS".equals(type))
            return "lista chiusa";
        if("LIP".equals(type))
            return "lista chiusa privata";
        if("STR".equals(type))
            return "stringa fissa";
        if("DEF".equals(type))
            return "clonabile";
        if("LIB".equals(type))
            return "libero";
        // Null is kept as null so the cell helpers receive what the column held.
        if(type == null)
            return null;
        return "&nbsp;";
    }

    /**
     * Runs one comparison from the command line and writes the HTML to job_compare.html in the
     * working directory.
     */
    public static void main(String[] args) {
        // -Dcompare.driver/url/user/password/schema puntano il confronto su un altro database
        DataSourceImpl dataSourceImpl = new DataSourceImpl(System.getProperty("compare.driver", "com.ibm.db2.jcc.DB2Driver"), System.getProperty("compare.url", "jdbc:db2://203.0.113.10:50000/BAP00DB0:retrieveMessagesFromServerOnGetMessage=true;"), System.getProperty("compare.user", "APPUSER"), System.getProperty("compare.password", "<password>"));
        // Every connection setting and the schema can be overridden with system properties; each
        // default applies only when its property is unset.
        JobDAOImpl daoImpl = new JobDAOImpl(dataSourceImpl, System.getProperty("compare.schema", "APPUSER"));
        String compare = null;
        FileWriter fw = null;
        try {
            // The comparison runs through the DAO, which supplies the callable statement that
            // compare reads.
            compare = daoImpl.compare("CG21", null);
            // The file is opened only after the comparison succeeds, so a failed comparison leaves
            // no file behind.
            fw = new FileWriter(new File(System.getProperty("user.dir"), "job_compare.html"));
            fw.write(compare);
        }
        catch(Exception e) {
            // Any failure, from the database or the file write, is printed and not rethrown.
            e.printStackTrace();
        }
        finally {
            // The writer is closed quietly, so an error on close does not hide the report printed
            // below.
            if(fw != null)
                try {fw.close();} catch(IOException e){}
        }
        
        // Prints the report to standard output as well; it prints null when the comparison itself
        // failed.
        System.out.println(compare);
    }

}
