// Stand-in for the youyi permission SDK (com.youyi.yypermissionlibrary.core.AcpOptions): the permissions to ask for.
package com.youyi.yypermissionlibrary.core;

public class AcpOptions {
    final String[] mPermissions;

    private AcpOptions(String[] permissions) { mPermissions = permissions; }

    public static class Builder {
        private String[] mPermissions = new String[0];

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public AcpOptions build() { return new AcpOptions(mPermissions); }
    }
}
