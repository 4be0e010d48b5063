package com.quataro.app.miaozhi.base;
