// Part of the in-process replacement for the LeanCloud SDK: called once a save is done.
package com.avos.avoscloud;

public abstract class SaveCallback {

	public abstract void done(AVException e);
}
