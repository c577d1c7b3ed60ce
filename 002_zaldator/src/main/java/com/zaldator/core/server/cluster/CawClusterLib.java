package com.zaldator.core.server.cluster;

public class CawClusterLib {
}
