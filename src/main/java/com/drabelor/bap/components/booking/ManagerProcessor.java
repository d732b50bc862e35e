/*
 * Dispatches a run to the processor for the context's action: kill, command, exclude, or booking
 * for any other value. Each processor receives the context through init and then runs with
 * process, and its exceptions propagate to the caller.
 */
package com.drabelor.bap.components.booking;

/**
 * Processore delle prenotazioni. 
 * 
 */
public class ManagerProcessor {

	public ManagerProcessor() { 
		super();
	}

   /**
    * Esegue l'elaborazione corrispondente all'azione del contesto
    * 
    * @param ctx
    * @throws BookingException
    * @throws CommandException 
    * @throws ExcludeException 
    * @throws KillException 
    */
	public void process(ManagerContext ctx) throws BookingException, CommandException, ExcludeException, KillException {
		// The finally blocks only drop the local reference; they do not suppress exceptions.
		switch (ctx.getAction()) {
			case ManagerPreProcessor.ACTION_KILL :
				KillProcessor killProcessor = new KillProcessor(); 

				try {
					killProcessor.init(ctx);
					killProcessor.process();
				} finally {
					killProcessor = null;
				} 
			
				break;
			case ManagerPreProcessor.ACTION_COMMAND :
				CommandProcessor commandProcessor = new CommandProcessor(); 

				try {
					commandProcessor.init(ctx);
					commandProcessor.process();
					
				} finally {
					commandProcessor = null;
				}
			
				break;
			case ManagerPreProcessor.ACTION_EXCLUDE :
				ExcludeProcessor excludeProcessor = new ExcludeProcessor(); 

				try {
					excludeProcessor.init(ctx);
					excludeProcessor.process();
				} finally {
					excludeProcessor = null;
				}
			
				break;
			// Covers ACTION_BOOK and any action code not matched above.
			default :
				BookingProcessor bookingProcessor = new BookingProcessor(); 

				try {
					bookingProcessor.init(ctx);
					bookingProcessor.process();
				} finally {
					bookingProcessor = null;
				}
				
				break;
		}

	}
}
