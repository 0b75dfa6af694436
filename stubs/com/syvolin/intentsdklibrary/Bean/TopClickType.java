// Stand-in for the syvolin intent SDK's pause-float command (com.syvolin.intentsdklibrary.Bean.TopClickType).
package com.syvolin.intentsdklibrary.Bean;

public enum TopClickType { SHOW, PAUSE, RESUME, EXIT }
