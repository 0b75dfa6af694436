package com.privedex.xsmarttool.Bean;

import java.util.ArrayList;

/**
 * All notes; a named list type so that Gson reads it back as NoteBeans.
 */
public class NoteBeanList extends ArrayList<NoteBean> {
}
