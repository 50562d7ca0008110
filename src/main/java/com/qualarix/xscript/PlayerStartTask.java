package com.qualarix.xscript;

final class PlayerStartTask implements Runnable {

	final FloatingPanel panel;
	final PlayerService service;

	PlayerStartTask(FloatingPanel panel, PlayerService service) {
		super();
		this.panel = panel;
		this.service = service;
	}

	@Override
	public final void run() {
		// scriptReady is set before the screenshot thread starts, so further runs do nothing while it
		// stays true.
		if (!service.scriptReady) {
			service.scriptReady = true;
			ScreenshotAnimation animation = new ScreenshotAnimation(service);
			new Thread(new ScreenshotTask(animation, new ScreenshotRunnable(service, animation))).start();
		}
	}
}
