package com.f;

import com.callback.ResultListener;

public abstract class b implements ResultListener {
}
