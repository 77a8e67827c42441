/* Stand-in for the billing SDK native libraries megjb and plugin_phone: built empty, so System.loadLibrary finds them. */
