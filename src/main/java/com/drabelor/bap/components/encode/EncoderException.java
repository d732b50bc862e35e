package com.drabelor.bap.components.encode;

/**
 * Errore dell'Encoder: parametri della riga di comando o configurazione esterna.
 */
public class EncoderException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EncoderException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
