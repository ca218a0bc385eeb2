package com.valvara.internal.libnetwork.model.api.data
