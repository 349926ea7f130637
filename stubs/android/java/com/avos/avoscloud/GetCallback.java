// Part of the in-process replacement for the LeanCloud SDK: called with a query's first object.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {

	public abstract void done(T object, AVException e);
}
