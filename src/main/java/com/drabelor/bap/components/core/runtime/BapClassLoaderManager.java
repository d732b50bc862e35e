/*
 * Resolves class names by trying a fixed sequence of class loaders and returning the first one
 * that loads the class, starting with a URLClassLoader built from the constructor's URLs. After it
 * come the optional default loader set later, the thread context loader, this class's own loader
 * and the system loader, in that order.
 */
package com.drabelor.bap.components.core.runtime;

import java.net.URL;
import java.net.URLClassLoader;

public class BapClassLoaderManager {
	ClassLoader defaultClassLoader;
	URLClassLoader urlClassLoader;		
	public BapClassLoaderManager(URL[] urls){
		urlClassLoader = new URLClassLoader(urls);
    }
	
	public URLClassLoader getUrlClassLoader(){
		return urlClassLoader;
	}
	
	public ClassLoader getDefaultClassLoader(){
		return defaultClassLoader;
	}
	
	public void setDefaultClassLoader(ClassLoader classLoader){
		this.defaultClassLoader = classLoader;
	}

	public Class<?> classForName(String name) throws ClassNotFoundException{
		return classForName(name, new ClassLoader[]{ 
	    		urlClassLoader, 		
				defaultClassLoader,
				Thread.currentThread().getContextClassLoader(),
				this.getClass().getClassLoader(),
				ClassLoader.getSystemClassLoader()
				});
	}

	public Class<?> classForName(String name, ClassLoader classLoader) throws ClassNotFoundException{
		return classForName(name
		, new ClassLoader[]{
			classLoader,
			urlClassLoader,
			defaultClassLoader,
			Thread.currentThread().getContextClassLoader(),
			this.getClass().getClassLoader(),
			ClassLoader.getSystemClassLoader()
		});
	}  
	
	/**
	 * Null loaders are skipped, so the default loader counts only once it has been set; each
	 * lookup initializes the class, and a miss in every loader throws a new exception without the
	 * earlier causes.
	 */
	private Class<?> classForName(String name, ClassLoader[] classLoader) throws ClassNotFoundException{
	  for( ClassLoader cl : classLoader ) {
	    if( cl == null ) continue;
	    try {
		Class<?> c = Class.forName( name, true, cl);
		if( c != null ) {
		  return c;
		}
	    } catch( ClassNotFoundException ex ) {
		//Ignore
	    }
	  }
	  throw new ClassNotFoundException("Class not found: "+name);
	}
}
