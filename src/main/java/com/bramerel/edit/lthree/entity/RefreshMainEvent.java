package com.bramerel.edit.lthree.entity;

/** Posted on EventBus when a picture is saved, so that the works page lists it. */
public class RefreshMainEvent {
}
