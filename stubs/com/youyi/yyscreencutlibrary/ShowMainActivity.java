// Stand-in for the youyi screen-cut SDK's event asking to bring the app's main screen forward
// (com.youyi.yyscreencutlibrary.ShowMainActivity).
package com.youyi.yyscreencutlibrary;

public class ShowMainActivity {
}
