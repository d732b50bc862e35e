/*
 * Renders, as one HTML table, the differences between two versions of a program definition, read
 * from a callable statement that returns up to five result sets in a fixed order. compare walks
 * those sets in sequence and hands each one to a private builder: one for the program header, then
 * "Data Definition", "Schede", "Valori schede" and "Valori possibili per valore scheda". Each
 * builder returns a nested table, and compare stacks the non-null ones as rows of an outer table.
 * The list builders mark every record with "-", "+" or "!" according to the Verifier derived from
 * column 5. main runs one comparison against a database set by system properties and writes the
 * markup to a file.
 */
package com.drabelor.bap.components.designer.comparator;

import static com.drabelor.bap.components.util.HtmlFactory.*;
import static com.drabelor.data.dao.DAOHelper.closeIgnoringException;

import com.drabelor.bap.components.designer.comparator.Comparator.Verifier;
import com.drabelor.bap.components.designer.dao.ProgramDAOImpl;
import com.drabelor.bap.components.util.HtmlFactory.Tag;
import com.drabelor.data.datasource.DataSourceImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Comparatore di programmi BAP
 */

public class ProgramComparator extends AbstractComparator {

	/**
	 * Expects the statement to be already executed, with its first result set current. Each later
	 * set is read only if getMoreResults reports one, so a missing set leaves its table null and
	 * its row out of the output.
	 */
	@Override
	public String compare(CallableStatement comparator) throws SQLException {
		// The first set holds at most the one program row that comparePgm reads; later rows in it
		// are ignored.
		ResultSet compare = comparator.getResultSet();
		Tag bigTable = table("style=\"width: 668px;\""),
				 pgmTable = null,
				 pgdTable = null,
				 pgcTable = null,
				 pgvTable = null,
				 cvlTable = null;
		try {
			// If the first set is empty, none of the following sets is fetched at all, and only
			// the fallback message row is produced.
			if ( compare.next() ) {
				pgmTable = comparePgm( compare );
				// Per JDBC, getMoreResults closes the current result set, so each builder must
				// finish reading its set before the next advance. The order pgd, pgc, pgv, cvl
				// must match the order in which the procedure returns its sets.
				if ( comparator.getMoreResults() ) {
					pgdTable = comparePgd( comparator.getResultSet() );
				}
				if ( comparator.getMoreResults() ) {
					pgcTable = comparePgc( comparator.getResultSet() );
				}
				if ( comparator.getMoreResults() ) {
					pgvTable = comparePgv( comparator.getResultSet() );
				}
				if ( comparator.getMoreResults() ) {
					cvlTable = compareCvl( comparator.getResultSet() );
				}
			}
		} finally {
			// Runs even when a builder throws, so the first set is released on the error path as
			// well; later sets are closed by getMoreResults or by the statement's owner.
			closeIgnoringException( compare );
		}
		if ( pgmTable != null ) {
			bigTable.addChild( row().addChild( cell().addChild(pgmTable) ) );
		} else {
			// Reached only when the first set had no row, which leaves every other table null too.
			bigTable.addChild( row().addChild( cell().add( "Ooops... this is embarassing!" ) ) );
		}
		if ( pgdTable!= null ) {
			bigTable.addChild( row().addChild( cell().addChild(pgdTable) ) );
		}
		if ( pgcTable!= null ) {
			bigTable.addChild( row().addChild( cell().addChild(pgcTable) ) );
		}
		if ( pgvTable!= null ) {
			bigTable.addChild( row().addChild( cell().addChild(pgvTable) ) );
		}
		if ( cvlTable!= null ) {
			bigTable.addChild( row().addChild( cell().addChild(cvlTable) ) );
		}
		// The nested tables end up in the fixed order program, data definitions, Schede, values,
		// possible values.
		return bigTable.toString();
	}



	/**
	 * Reads only the row the caller has already positioned with next(); it must not call next()
	 * itself, or it would skip or miss the program row.
	 */
	private Tag comparePgm(ResultSet compare) throws SQLException {
		Tag outerTable = table( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"" );
		// Column 1 gives the program name for the title. Each compared field then takes three
		// consecutive columns: old value, new value and a marker that notEqual tests. For example,
		// columns 4, 5 and 6 cover the executable.
		outerTable.addChild( row().addChild( cell().addChild(
				div(TITLE_ATTR).addChild("Programma "+ compare.getString(1) ) 
				) ));
		
		// eseguibile
		if ( notEqual( compare.getString( 6 ))) {
			outerTable.addChild( row().addChild( cell().addChild( 
					hTab( "Eseguibile",
							compare.getString( 4 ),	// pgm_exe 		(old)
							compare.getString( 5 )	// pgm_exe 		(new)
					) ) ) );
		} 
		
		// tipologia
		if ( notEqual( compare.getString( 9 ))) {
			// Both codes go through programType, so the two sides show text, not the raw code; an
			// unrecognised code shows as a blank cell.
			outerTable.addChild( row().addChild( cell().addChild( 
					hTab( "Tipo",
							programType( compare.getString( 7 )), // pgm_type (old)
							programType( compare.getString( 8 ))  // pgm_type (new)
					) ) ) );
		} 
		
		// descrizione
		if ( notEqual( compare.getString( 12 ))) {
			outerTable.addChild( row().addChild( cell().addChild( 
					hTab( "Descrizione",
							compare.getString( 10 ), // pgm_desc (old)
							compare.getString( 11 )  // pgm_desc (new)
					) ) ) );
		} 
		
		// note
		if ( notEqual( compare.getString( 15 ))) {
			outerTable.addChild( row().addChild( cell().addChild( 
					hTab( "Note",
							compare.getString( 13 ), // pgm_note (old)
							compare.getString( 14 )  // pgm_note (new)
					) ) ) );
		} 

		// A field whose marker does not pass notEqual adds no row, so a program with no differing
		// field yields a table holding only its title row.
		return outerTable;
	}



	/**
	 * Lists data definitions, one row per record. It reads columns 3 to 7, 9, 10, 12 and 13;
	 * columns 8 and 11 are never read.
	 */
	private Tag comparePgd(ResultSet compare) throws SQLException {
		Tag outerTable = table( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"" );
		// The header widths add up to 7 (nome 1, sign 1, descrizione 1, stampa 2, tipo stampa 2),
		// matching colspan=7 here and on the empty-result row. A new column must change all three.
		outerTable.addChild( row().addChild( cell("colspan=7").addChild( 
				div( "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;"
					+ "font-family: Verdana,Arial,sans-serif; font-size: 11px; "
					+ "width: 100%;\"" ).addChild( "Data Definition" ) ) ) );
		// The header row is written only when the set has at least one record; an empty set
		// produces the title plus a single "-" row.
		if ( compare.next() ) {
			// intestazioni colonne
			Tag headerRow = row();
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "nome" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "&nbsp;" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "descrizione" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "stampa" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "tipo stampa" ) );
			outerTable.add( headerRow );
			// ora il contenuto
			do {
				// Column 5 carries the sign that bySign turns into a Verifier, which picks the
				// name column and the marker below.
				Verifier eye = Verifier.bySign( compare.getString( 5 ));
				Tag row = row();
				switch ( eye ) {
					// A REMOVED record takes its name from column 4, while every other case uses
					// column 3.
					case REMOVED: 
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 4 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "-" ) );
						break;
					case ADDED:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "+" ) );
						break;
					// Any Verifier other than REMOVED or ADDED, including a changed record, is
					// marked with "!".
					default:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "!" ) );
						break;
				}
				// The description goes through coupleCellV, while the other pairs use coupleCell,
				// matching the single-width descrizione header against the double-width ones.
				row.addChild( coupleCellV( 
						compare.getString( 6 ),	// pgd_description (old)
						compare.getString( 7 ),	// pgd_description (new)
						"style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ) );
				row.addChild( coupleCell( 
						compare.getString( 9 ),	// pgd_print (old)
						compare.getString( 10 )	// pgd_print (new)
					)); 
				row.addChild( coupleCell( 
						compare.getString( 12 ),	// pgd_print_type (old)
						compare.getString( 13 )	// pgd_print_type (new)
					)); 
				outerTable.add( row );
			} while ( compare.next() );
		} else {
			// compare empty
			outerTable.add( row().addChild( cell( "colspan=7 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( "-" ) ) );
		}

		return outerTable;
	}



	/**
	 * Same layout as comparePgd with more pairs: 1+1+1+2*5 = 13, matching colspan=13 on the title
	 * and on the empty row. Columns 8, 11, 14, 17 and 20 are never read.
	 */
	private Tag comparePgc(ResultSet compare) throws SQLException {
		Tag outerTable = table( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"" );
		outerTable.addChild( row().addChild( cell("colspan=13").addChild( 
				div( "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;"
					+ "font-family: Verdana,Arial,sans-serif; font-size: 11px; "
					+ "width: 100%;\"" ).addChild( "Schede" ) ) ) );
		if ( compare.next() ) {
			// intestazioni colonne
			Tag headerRow = row();
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "nome" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "&nbsp;" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "descrizione" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "ripetiz" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "ultima" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "obbl" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "stream" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "priorit&agrave;" ) );
			outerTable.add( headerRow );
			// ora il contenuto
			do {
				Verifier eye = Verifier.bySign( compare.getString( 5 ));
				Tag row = row();
				switch ( eye ) {
					case REMOVED: 
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 4 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "-" ) );
						break;
					case ADDED:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "+" ) );
						break;
					default:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "!" ) );
						break;
				}
				row.addChild( coupleCellV( 
						compare.getString( 6 ),	// pgc_description (old)
						compare.getString( 7 ),	// pgc_description (new)
						"style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ) );
				row.addChild( coupleCell( 
						compare.getString( 9 ),	// pgc_repeat (old)
						compare.getString( 10 )	// pgc_repeat (new)
					)); 
				// The last, mandatory and stream pairs go through boolStar before display, while
				// repeat and priority are shown as read.
				row.addChild( coupleCell( 
						boolStar( compare.getString( 12 ) ),	// pgc_last (old)
						boolStar( compare.getString( 13 ) )	// pgc_last (new)
					)); 
				row.addChild( coupleCell( 
						boolStar( compare.getString( 15 ) ),	// pgc_mandatory (old)
						boolStar( compare.getString( 16 ) )	// pgc_mandatory (new)
					)); 
				row.addChild( coupleCell( 
						boolStar( compare.getString( 18 ) ),	// pgc_stream (old)
						boolStar( compare.getString( 19 ) )	// pgc_stream (new)
					)); 
				row.addChild( coupleCell( 
						compare.getString( 21 ),	// pgc_priority (old)
						compare.getString( 22 )	// pgc_priority (new)
					)); 
				outerTable.add( row );
			} while ( compare.next() );
		} else {
			// compare empty
			outerTable.add( row().addChild( cell( "colspan=13 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( "-" ) ) );
		}

		return outerTable;
	}



	/**
	 * Value layout with no description column: 1+1+2*3 = 8, matching colspan=8. The pairs are read
	 * from columns 6-7, 9-10 and 12-13, skipping 8 and 11.
	 */
	private Tag comparePgv(ResultSet compare) throws SQLException {
		Tag outerTable = table( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"" );
		outerTable.addChild( row().addChild( cell("colspan=8").addChild( 
				div( "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;"
					+ "font-family: Verdana,Arial,sans-serif; font-size: 11px; "
					+ "width: 100%;\"" ).addChild( "Valori schede" ) ) ) );
		if ( compare.next() ) {
			// intestazioni colonne
			Tag headerRow = row();
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "nome" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "&nbsp;" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "oridne" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "padding" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "mask" ) );
			outerTable.add( headerRow );
			// ora il contenuto
			do {
				Verifier eye = Verifier.bySign( compare.getString( 5 ));
				Tag row = row();
				switch ( eye ) {
					case REMOVED: 
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 4 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "-" ) );
						break;
					case ADDED:  
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "+" ) );
						break;
					default:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "!" ) );
						break;
				}
				// Unlike the description in the other lists, the order is shown with coupleCell,
				// giving two header columns.
				row.addChild( coupleCell( 
						compare.getString( 6 ),	// pgv_order (old)
						compare.getString( 7 ) 	// pgv_order (new)
					)); 
				row.addChild( coupleCell( 
						compare.getString( 9 ),	// pgv_padding (old)
						compare.getString( 10 )	// pgv_padding (new)
					)); 
				row.addChild( coupleCell( 
						compare.getString( 12 ),	// pgv_field_mask (old)
						compare.getString( 13 )	// pgv_field_mask (new)
					)); 
				outerTable.add( row );
			} while ( compare.next() );
		} else {
			// compare empty
			outerTable.add( row().addChild( cell( "colspan=8 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( "-" ) ) );
		}

		return outerTable;
	}



	/**
	 * Smallest list: 1+1+2+2 = 6, matching colspan=6. Its two pairs sit in consecutive columns 6-7
	 * and 8-9, with no skipped column between them.
	 */
	private Tag compareCvl(ResultSet compare) throws SQLException {
		Tag outerTable = table( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"" );
		outerTable.addChild( row().addChild( cell("colspan=6").addChild( 
				div( "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;"
					+ "font-family: Verdana,Arial,sans-serif; font-size: 11px; "
					+ "width: 100%;\"" ).addChild( "Valori possibili per valore scheda" ) ) ) );
		if ( compare.next() ) {
			// intestazioni colonne
			Tag headerRow = row();
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "nome" ) );
			headerRow.add( cellHead( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "&nbsp;" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "ordine" ) );
			headerRow.add( cellHead( "colspan=2 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"" ).addChild( "valore" ) );
			outerTable.add( headerRow );
			// ora il contenuto
			do {
				Verifier eye = Verifier.bySign( compare.getString( 5 ));
				Tag row = row();
				switch ( eye ) {
					case REMOVED: 
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 4 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "-" ) );
						break;
					case ADDED: 
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "+" ) );
						break;
					default:
						row.addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( compare.getString( 3 )) )
						   .addChild( cell( "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center" ).addChild( "!" ) );
						break;
				}
				// The order pair comes before the value pair, matching the "ordine" then "valore"
				// header order above.
				row.addChild( coupleCell( 
						compare.getString( 6 ),	// pdv_order (old)
						compare.getString( 7 ) 	// pdv_order (new)
					)); 
				row.addChild( coupleCell( 
						compare.getString( 8 ),	// pdv_value (old)
						compare.getString( 9 )	// pdv_value (new)
					)); 
				outerTable.add( row );
			} while ( compare.next() );
		} else {
			// compare empty
			outerTable.add( row().addChild( cell( "colspan=6 style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"" ).addChild( "-" ) ) );
		}

		return outerTable;
	}



	/**
	 * Maps a stored type code to text for the Tipo row. The literal-first equals calls return
	 * false for null, so a null code reaches the null check and stays null. Any other code, for
	 * example "XYZ", becomes a non-breaking space.
	 */
	private String programType(String type) {
		if ( "STP".equals( type )) return "store procedure remota";
		if ( "CMD".equals( type )) return "comando di sistema";
		if ( "CLS".equals( type )) return "classe java";
		if ( type == null ) return null;
		return "&nbsp;";
	}



	/**
	 * Runs one comparison from the command line. The data source and schema come from the
	 * compare.* system properties, with built-in defaults when a property is absent.
	 */
	public static void main(String[] args) {
		// -Dcompare.driver/url/user/password/schema puntano il confronto su un altro database
		DataSourceImpl dataSourceImpl = new DataSourceImpl( System.getProperty( "compare.driver", "com.ibm.db2.jcc.DB2Driver" ), System.getProperty( "compare.url", "jdbc:db2://203.0.113.10:50000/BAP00DB0:retrieveMessagesFromServerOnGetMessage=true;" ), System.getProperty( "compare.user", "DBUSER01" ), System.getProperty( "compare.password", "<password>" ) );
		ProgramDAOImpl daoImpl = new ProgramDAOImpl( dataSourceImpl, System.getProperty( "compare.schema", "DBUSER01" ) );
		String compare = null;
		FileWriter fw = null;
		try {
			// The program name is fixed here; the second argument is passed as null to
			// ProgramDAOImpl.compare.
			compare = daoImpl.compare( "SBMP0299", null );
			// The file is created, or overwritten, in the working directory, and is opened only
			// after the comparison succeeded.
			fw = new FileWriter( new File( System.getProperty( "user.dir" ), "pgm_compare.html" ) );
			fw.write( compare );
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when write throws; a failure on close is
			// swallowed.
			if ( fw != null ) try { fw.close(); } catch ( IOException ioe ) { /* non devono nemmeno farlo! */ }
		}
		// The markup is echoed to standard output as well; compare is still null here if the
		// comparison threw.
		System.out.println( compare );
	}



}
