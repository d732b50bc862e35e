package com.drabelor.bap.components.dao.util;

/**
 * Testi di servizio per i messaggi di errore dei DAO.
 */
public class BapDAOUtils
{

    /**
     * Descrive la stored procedure usata: [schema.nome]
     */
    public static String formatStoredInfo(String schema, String storedName)
    {
        return new StringBuilder("[stored=").append(schema).append('.').append(storedName).append(']').toString();
    }

    /**
     * Descrive la pagina richiesta: [pagina=n, dimensione=m]
     */
    public static String formatPageRequest(int pageNumber, int pageSize)
    {
        return new StringBuilder("[pagina=").append(pageNumber).append(", dimensione=").append(pageSize).append(']').toString();
    }

    private BapDAOUtils()
    {
    }
}
