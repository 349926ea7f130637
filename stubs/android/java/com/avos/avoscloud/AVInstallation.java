// Part of the in-process replacement for the LeanCloud SDK: this device's installation, one per
// process, saved like any other object.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {

	private static AVInstallation sCurrent;

	private final String mInstallationId = UUID.randomUUID().toString();

	private AVInstallation() {
		super("_Installation");
	}

	public static synchronized AVInstallation getCurrentInstallation() {
		if (sCurrent == null)
			sCurrent = new AVInstallation();
		return sCurrent;
	}

	public String getInstallationId() {
		return mInstallationId;
	}
}
