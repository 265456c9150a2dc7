/*
 * Thread that runs a given Runnable and holds a flag set by cancel and read by isCancelled; run
 * itself never checks the flag.
 */
package com.galretix.thread;

public class CancellableThread extends Thread {

	private boolean cancelled = false;

	private Runnable target;

	public CancellableThread(){

	}

	public CancellableThread(Runnable target) {
		this.target = target;
	}//constructor


	public void cancel(){
		this.cancelled = true;
	}//cancel

	public boolean isCancelled() {
		return cancelled;
	}//isCancelled


	@Override
	public void run() {
		target.run();
	}//run
}
