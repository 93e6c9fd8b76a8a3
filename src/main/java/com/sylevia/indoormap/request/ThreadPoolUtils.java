/*
 * Holds one lazily created pool of two threads shared by all callers. getThreadPool creates it
 * under a lock with a second null check. showdown stops running tasks with shutdownNow and clears
 * the field, so the next execute creates a new pool.
 */
package com.sylevia.indoormap.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

	/**
	 * volatile lets the first check, made outside the lock, see a fully built pool.
	 */
	private static volatile ExecutorService mIndoorThreadPool = null;
	
	public static ExecutorService getThreadPool() {
		
		if (mIndoorThreadPool == null){
			synchronized (ExecutorService.class){
				
				if(mIndoorThreadPool == null){
					mIndoorThreadPool = Executors.newFixedThreadPool(2);
				}
			}
		}
		return mIndoorThreadPool;
	}
	
	public static void execute(Runnable r){
		
		getThreadPool().execute(r);
		
	}
	
	public static void showdown(){
		
		synchronized (ExecutorService.class){
			if(mIndoorThreadPool!= null)
			{
				mIndoorThreadPool.shutdownNow();
				mIndoorThreadPool = null;
			}
		}
		
	}

}
