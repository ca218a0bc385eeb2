package com.valvara.internal.salestax.rules
