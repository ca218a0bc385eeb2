package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.UserRepository
import com.valvara.internal.logger.FreeAgentLogger

/**
 * A [UserRepository] proxy
 */
class UserRepositoryProxy(
    repository: UserRepository,
) : UserRepository by repository, FreeAgentLogger
