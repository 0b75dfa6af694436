// Stand-in for the syvolin intent SDK's event for a press of the accessibility button
// (com.syvolin.intentsdklibrary.Bean.ClickAsButtonBean).
package com.syvolin.intentsdklibrary.Bean;

public class ClickAsButtonBean {
}
